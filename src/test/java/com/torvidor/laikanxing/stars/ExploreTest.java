package com.torvidor.laikanxing.stars;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.*;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExploreTest extends ServerTestBase {
    static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && v.isShown()) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }
    static void shot(Activity a, String name) throws Exception {
        settle(1500);
        View decor = a.getWindow().getDecorView();
        StringBuilder sb = new StringBuilder(); texts(decor, sb);
        System.out.println("SCREEN " + name + ": " + sb);
        int w = decor.getWidth() > 0 ? decor.getWidth() : 720, h = decor.getHeight() > 0 ? decor.getHeight() : 1280;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        new File("/tmp/stars-shots").mkdirs();
        try (FileOutputStream os = new FileOutputStream("/tmp/stars-shots/" + name + ".png")) { bmp.compress(Bitmap.CompressFormat.PNG, 100, os); }
    }
    void run(String name, Class<? extends Activity> c, Intent i) {
        try {
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            shot(a, name);
        } catch (Throwable t) { System.out.println("FAIL " + name); t.printStackTrace(System.out); }
    }
    @Test
    public void all() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        run("star", StarHomeActivity.class, StarHomeActivity.getIntent(ctx, "11"));
        Intent di = new Intent(ctx, DramaHomeActivity.class); di.putExtra("ID", "21");
        run("drama", DramaHomeActivity.class, di);
        run("alldrama", AllDramaActivity.class, AllDramaActivity.getIntent(ctx, "end_drama"));
        run("allstar", AllStarActivity.class, new Intent(ctx, AllStarActivity.class));
        Intent m = new Intent(ctx, MoreStarDramaActivity.class); m.putExtra("state", 1);
        run("morestar", MoreStarDramaActivity.class, m);
        run("search", HomeFansDramaSearchActivity.class, HomeFansDramaSearchActivity.getIntent(ctx, 0));
        run("actlist", ActivityListActivity.class, ActivityListActivity.getIntent(ctx));
        run("calendar", CalendarUpdateActivity.class, CalendarUpdateActivity.getIntent(ctx));
        run("dramalist", DramaListActivity.class, DramaListActivity.getIntent(ctx, "21"));
    }
}
