package com.torvidor.laikanxing.mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.*;
import com.torvidor.laikanxing.activity.v3.SettingActivity;
import com.torvidor.laikanxing.bean.UserInfoBean;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineSmokeTest extends ServerTestBase {
    static void shot(Activity a, String name) throws Exception {
        View decor = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        new File("/tmp/mine-shots").mkdirs();
        try (FileOutputStream os = new FileOutputStream("/tmp/mine-shots/" + name + ".png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    void open(Class<? extends Activity> c, android.content.Intent i) throws Exception {
        try {
            Activity a = (i == null ? Robolectric.buildActivity(c) : Robolectric.buildActivity(c, i)).setup().get();
            settle(1500);
            shot(a, c.getSimpleName());
            if (a instanceof PersonalHomeActivity) {
                a.findViewById(com.torvidor.laikanxing.R.id.textView_PersonHome_reply).performClick();
                settle(1000);
                shot(a, "PersonalHome-reply");
                a.findViewById(com.torvidor.laikanxing.R.id.textView_PersonHome_attention).performClick();
                settle(1000);
                shot(a, "PersonalHome-follow");
            }
            System.out.println("SMOKE OK " + c.getSimpleName());
        } catch (Throwable t) {
            System.out.println("SMOKE FAIL " + c.getSimpleName() + " " + t);
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void smoke() throws Exception {
        loginAs("13800000001", "123456");
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.application;
        open(MyCollectActivity.class, null);
        open(MyFocusActivity.class, null);
        open(MyCommendActivity.class, null);
        open(MyReceivePraiseActivity.class, null);
        open(TipMessageActivity.class, null);
        open(SettingActivity.class, null);
        open(AboutOurActivity.class, null);
        open(CreateSuggestionActivity.class, null);
        open(PersonalHomeActivity.class, PersonalHomeActivity.getIntent(ctx, UserInfoBean.getInstance().getUserId()));
        Activity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((android.widget.RadioButton) h.findViewById(com.torvidor.laikanxing.R.id.rb_mine)).performClick();
        settle(1500);
        shot(h, "MineTab");
    }
}
