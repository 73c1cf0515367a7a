package com.torvidor.laikanxing.stars;

import static org.robolectric.Shadows.shadowOf;
import android.view.View;
import android.widget.GridView;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.HomeActivity;
import com.torvidor.laikanxing.activity.StarHomeActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProbeTest extends ServerTestBase {
    static void walk(android.view.View v, String path) {
        String p = path + "/" + v.getClass().getSimpleName() + (v.getId() > 0 ? "#" + v.getResources().getResourceEntryName(v.getId()) : "") + (v.hasOnClickListeners() ? "(click)" : "");
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().matches("城市之光|快乐星期六|周远|林青|陈默|山海传")) System.out.println("PROBE " + p + " '" + ((android.widget.TextView) v).getText() + "' shown=" + v.isShown());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) walk(((android.view.ViewGroup) v).getChildAt(i), p);
    }
    @Test
    public void probe() throws Exception {
        StarHomeActivity page = Robolectric.buildActivity(StarHomeActivity.class,
                StarHomeActivity.getIntent(RuntimeEnvironment.getApplication(), "12")).setup().get();
        settle(1500);
        View like = page.findViewById(R.id.star_home_like_img);
        System.out.println("PROBE isLogin=" + com.torvidor.laikanxing.MyApplication.isLogin + " like=" + like + " clickable=" + (like == null ? null : like.hasOnClickListeners()));
        like.performClick();
        settle(500);
        System.out.println("PROBE next=" + shadowOf(page).getNextStartedActivity() + " app=" + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_discover).performClick();
        settle(2500);
        walk(home.getWindow().getDecorView(), "");
        GridView g = (GridView) home.findViewById(R.id.grid_hot_star);
        System.out.println("PROBE grid=" + g + (g == null ? "" : " count=" + g.getAdapter().getCount() + " children=" + g.getChildCount() + " h=" + g.getHeight() + " w=" + g.getWidth() + " cols=" + g.getNumColumns()));
    }
}
