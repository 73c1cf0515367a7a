package com.torvidor.laikanxing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/**
 * Base of the tests that talk to the backend replacement: starts it on a free localhost port with
 * the test data file and points the app (lkx.server.url) and the player SDK (lecloud.server) at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0, new File("src/test/resources/stubdata.json"));
        System.setProperty("lkx.server.url", server.baseUrl());
        System.setProperty("lecloud.server", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("lkx.server.url");
        System.clearProperty("lecloud.server");
    }

    /**
     * All tests share one sandbox, so the app's statics outlive a test. Each test starts as the app
     * does: a fresh default event bus (screens of earlier tests that were never destroyed stay
     * subscribed to the old one), and it waits until the app's start has fetched its device token
     * (until then UserInfoBean still holds an earlier test's token, and a late answer would overwrite
     * a login made meanwhile).
     */
    @Before
    public void freshStart() throws Exception {
        // Robolectric loads its native runtime on first use; do that here, on the main thread: loaded
        // first from an app worker thread (a cursor read off the main thread), it aborts the JVM.
        android.database.sqlite.SQLiteDatabase.create(null).close();
        // Its first decode of a file by descriptor (BitmapFactory.decodeFile) sets up its Java class
        // handles through one shared JNI env: two workers doing that at once (two thumbnails) abort it too.
        try (java.io.FileInputStream in = new java.io.FileInputStream("pom.xml")) {
            android.graphics.BitmapFactory.decodeFileDescriptor(in.getFD());
        }
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        waitUntil(() -> !android.text.TextUtils.isEmpty(com.torvidor.laikanxing.util.CacheUtils.getCache(
                org.robolectric.RuntimeEnvironment.getApplication(), "token")));
    }

    /**
     * Picture loads still running when a test ends would show their picture between tests, when
     * there is no application (a screen's layout listener then fails the next test's start): stop
     * them, so that a late load finds its view given up and shows nothing.
     */
    @After
    public void stopPictureLoads() {
        if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().stop();
        }
    }

    /**
     * The windows of a test's screens stay open when it ends, while the screens' timers and requests
     * go on: a late change to one of their views lays the window out at the next test's start, before
     * Robolectric has an application, and that layout fails the test. Close them, as leaving the
     * screens would.
     */
    @After
    public void closeWindows() {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    /**
     * The app's requests run on worker threads and answer through the main looper: runs the looper
     * until the condition holds (at most 10 s).
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Logs in through the app's own login screen: starts LoginActivity, fills the phone and password
     * fields of its LoginView, clicks the login button and waits until the app holds the user as logged
     * in (MyApplication.isLogin and the token in UserInfoBean); the screen closes itself.
     */
    protected static void loginAs(String phone, String password) throws Exception {
        com.torvidor.laikanxing.MyApplication.isLogin = false;
        android.app.Activity a = org.robolectric.Robolectric.buildActivity(
                com.torvidor.laikanxing.activity.LoginActivity.class).setup().get();
        com.torvidor.laikanxing.widget.login.LoginView v =
                (com.torvidor.laikanxing.widget.login.LoginView) a.findViewById(R.id.loginview);
        v.input_phone_login.setText(phone);
        v.input_password_login.setText(password);
        v.findViewById(R.id.click_login).performClick();
        waitUntil(() -> com.torvidor.laikanxing.MyApplication.isLogin && a.isFinishing());
        String token = com.torvidor.laikanxing.bean.UserInfoBean.getInstance().getToken();
        if (token == null || token.isEmpty()) {
            throw new AssertionError("logged in without a token");
        }
    }

    /** The device's network: Wi-Fi connected, or none. */
    protected static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * A copy of the test data file with the given change made, for a backend replacement of its own
     * (StubServer.start(port, file)).
     */
    protected static File changedData(java.util.function.Consumer<com.google.gson.JsonObject> change) throws java.io.IOException {
        File stubdata = new File("src/test/resources/stubdata.json");
        com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(new String(
                java.nio.file.Files.readAllBytes(stubdata.toPath()), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(data);
        File changed = File.createTempFile("stubdata", ".json");
        changed.deleteOnExit();
        java.nio.file.Files.write(changed.toPath(), data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return changed;
    }

    /** Lays a pull-to-refresh list out on a 720 x 1184 screen, drags it up past the threshold and lets go. */
    protected static void pullUp(android.view.View pull) {
        pull.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1184, android.view.View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 720, 1184);
        long t = android.os.SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, 900, 0));
        for (int y = 880; y >= 300; y -= 40) {
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 300, 300, 0));
    }

    /** Lets the worker threads answer for a while, running the main looper meanwhile. */
    protected static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
