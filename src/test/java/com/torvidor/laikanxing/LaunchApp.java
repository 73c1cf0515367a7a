package com.torvidor.laikanxing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Starts the app as a person would: the backend replacement on a free localhost port with the test
 * data file, then the manifest's launcher under Robolectric. Each activity shown is printed and saved
 * as a PNG under target/screens; on a screen with tabs (radio buttons) each tab is clicked and saved.
 * Not a regular test (its name matches no surefire include); run it with
 *   mvn -q test -Dtest=LaunchApp [-Dlaunch.activity=.activity.LoginActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    private File outDir;
    private int shot;

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start(0, new File("src/test/resources/stubdata.json"));
        System.setProperty("lkx.server.url", server.baseUrl());
        System.out.println("backend replacement at " + server.baseUrl());
        outDir = new File(System.getProperty("launch.out", "target/screens"));
        outDir.mkdirs();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        String only = System.getProperty("launch.activity", "");
        if (!only.isEmpty()) {
            intent = new Intent().setClassName(pkg, only.startsWith(".") ? pkg + only : only);
        }
        try {
            for (int step = 0; intent != null && step < 6; step++) {
                Activity activity = start(intent);
                show(activity);
                clickTabs(activity);
                // let timers (splash, countdowns) run, then follow the next activity started
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    private Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        waitForNetwork();
        System.out.println("shown: " + cls.getName());
        return a;
    }

    /** The app's requests run on worker threads and answer through the main looper. */
    private static void waitForNetwork() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void clickTabs(Activity activity) throws Exception {
        // the shown tabs; a tab bar inside a tab's own page comes after the activity's own
        java.util.List<RadioButton> tabs = find(activity.getWindow().getDecorView(), RadioButton.class, new java.util.ArrayList<RadioButton>());
        java.util.Map<String, RadioButton> shown = new java.util.LinkedHashMap<String, RadioButton>();
        for (RadioButton tab : tabs) {
            if (tab.isShown() && !shown.containsKey(tab.getText().toString())) {
                shown.put(tab.getText().toString(), tab);
            }
        }
        java.util.List<RadioButton> order = new java.util.ArrayList<RadioButton>(shown.values());
        for (RadioButton tab : order) {
            tab.performClick();
            waitForNetwork();
            Intent next = shadowOf(activity).peekNextStartedActivity();
            System.out.println("tab " + tab.getText() + (next != null ? " -> opens " + next.getComponent().getShortClassName() : ""));
            show(activity);
        }
    }

    private static <T extends View> java.util.List<T> find(View v, Class<T> type, java.util.List<T> into) {
        if (type.isInstance(v)) {
            into.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, into);
            }
        }
        return into;
    }

    private void show(Activity a) throws Exception {
        View decor = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File png = new File(outDir, String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName()));
        try (OutputStream os = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        int texts = find(decor, TextView.class, new java.util.ArrayList<TextView>()).size();
        System.out.println("  screenshot " + png.getPath() + " (" + texts + " text views)");
    }
}
