/*
 * Walks the app on a small phone screen from its launch intent through welcome, ad and home, then
 * through the home tabs, login, the signed-in mine tab and the address list, asserting at every
 * step. open builds an activity from an intent and checks its window; next asserts that the last
 * touch started the expected class and opens it; tap sends a down and up pair through the root
 * view at the centre of the touched view's visible part, then rechecks that view's activity. check
 * walks the view tree and uses inScroller to excuse views held by scrolling containers; shown
 * finds a visible text breadth-first. Each opened screen is finished, so home stays the screen
 * touched next.
 */
package com.torvidor.laikanxing.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.AddressManagerActivity;
import com.torvidor.laikanxing.activity.AdvertisingActivity;
import com.torvidor.laikanxing.activity.CalendarUpdateActivity;
import com.torvidor.laikanxing.activity.ForgetPasswordActivity;
import com.torvidor.laikanxing.activity.HistoryDetailsActivity;
import com.torvidor.laikanxing.activity.HomeActivity;
import com.torvidor.laikanxing.activity.HomeFansDramaSearchActivity;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.MyCollectActivity;
import com.torvidor.laikanxing.activity.MyCommendActivity;
import com.torvidor.laikanxing.activity.MyFocusActivity;
import com.torvidor.laikanxing.activity.MyReceivePraiseActivity;
import com.torvidor.laikanxing.activity.PersonalHomeActivity;
import com.torvidor.laikanxing.activity.ProductDetailActivity;
import com.torvidor.laikanxing.activity.RegisterActivity;
import com.torvidor.laikanxing.activity.ShoppingCartActivity;
import com.torvidor.laikanxing.activity.StarHomeActivity;
import com.torvidor.laikanxing.activity.TipMessageActivity;
import com.torvidor.laikanxing.activity.v3.LiveListWithDramaActivity;
import com.torvidor.laikanxing.activity.v3.SettingActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app on a phone of 360 by 740 dp, drawn with native graphics, walked from the launcher by
 * touches: every shown control and text of each screen within three touches has a size and lies on
 * the screen (or in something that scrolls), and each touch reaches the control it is aimed at.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class SmallPhoneWalkTest extends ServerTestBase {

    @Test
    public void everyScreenWithinThreeTouchesOfTheStartIsUsable() throws Exception {
        // The package manager resolves the launcher intent, so the walk starts at whatever
        // activity the manifest marks as the launcher rather than at a fixed class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = open(launch);
        // Advancing the main looper by five seconds runs delayed work that was posted within that
        // time, so a start that the welcome screen schedules for later is recorded before next
        // reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity ad = next(welcome, AdvertisingActivity.class);
        // The same five seconds are given to the ad screen before its start of home is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity home = next(ad, HomeActivity.class);

        // The home tab is selected first because tap asserts that every touched view is shown and
        // lies on the screen.
        tap(home.findViewById(R.id.rb_home));
        // Each opened screen is finished straight away. tap returns home here, and next reads the
        // starts recorded for home, so home must stay the activity being touched.
        next(tap(home.findViewById(R.id.home_search)), HomeFansDramaSearchActivity.class).finish();
        next(tap(home.findViewById(R.id.btn_tv_hot_drama)), CalendarUpdateActivity.class).finish();
        // The grid's first child is touched as a row view, so the grid's own touch handling
        // decides what opens.
        next(tap(((ViewGroup) home.findViewById(R.id.gv_hot_drama)).getChildAt(0)), StarHomeActivity.class).finish();
        tap(home.findViewById(R.id.rb_star));
        tap(home.findViewById(R.id.rb_discover));
        next(tap(((ViewGroup) home.findViewById(R.id.lv_fragmentlive_drama)).getChildAt(0)), LiveListWithDramaActivity.class).finish();
        tap(home.findViewById(R.id.rb_shop));
        next(tap(home.findViewById(R.id.productdetail_shopImage)), ShoppingCartActivity.class).finish();
        // shown searches the whole home window for a visible TextView whose text equals this
        // string exactly, and throws if there is none.
        next(tap(shown(home, "周远签名专辑")), ProductDetailActivity.class).finish();

        // While logged out, the mine tab starts the login screen. That activity is kept open
        // because the form below is filled in on it.
        Activity login = next(tap(home.findViewById(R.id.rb_mine)), LoginActivity.class);
        next(tap(login.findViewById(R.id.click_goregister_login)), RegisterActivity.class).finish();
        next(tap(login.findViewById(R.id.click_forgetpass_login)), ForgetPasswordActivity.class).finish();
        EditText phone = (EditText) login.findViewById(R.id.input_phone_login);
        EditText password = (EditText) login.findViewById(R.id.input_password_login);
        // Each field is touched before its text is set, so focus moves as it would for a user and
        // tap also checks that the field lies on the screen.
        tap(phone);
        phone.setText("13800000001");
        tap(password);
        password.setText("123456");
        tap(login.findViewById(R.id.click_login));
        // The wait ends only when the app's static login flag is set and the login screen is
        // finishing, which leaves home in front again for the mine tab.
        waitUntil(() -> MyApplication.isLogin && login.isFinishing());

        // Signed in, the same tab now shows the mine page, and each of its rows is touched and its
        // screen closed.
        tap(home.findViewById(R.id.rb_mine));
        next(tap(home.findViewById(R.id.rl_head_bg)), PersonalHomeActivity.class).finish();
        next(tap(home.findViewById(R.id.frgl_message)), TipMessageActivity.class).finish();
        next(tap(home.findViewById(R.id.ll_my_attention)), MyFocusActivity.class).finish();
        next(tap(home.findViewById(R.id.ll_my_collect)), MyCollectActivity.class).finish();
        next(tap(home.findViewById(R.id.ll_my_commend)), MyCommendActivity.class).finish();
        next(tap(home.findViewById(R.id.ll_my_praise)), MyReceivePraiseActivity.class).finish();
        next(tap(home.findViewById(R.id.ll_my_order)), HistoryDetailsActivity.class).finish();
        next(tap(home.findViewById(R.id.ll_my_setting)), SettingActivity.class).finish();
        // The address list stays open because its delete text is touched next.
        Activity addresses = next(tap(home.findViewById(R.id.ll_my_address)), AddressManagerActivity.class);
        tap(shown(addresses, "删除"));
        // getLatestDialog returns the last dialog that was shown; null, or a dialog no longer
        // showing, means the touch opened nothing.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("删除 asked nothing", ask != null && ask.isShowing());
        // The dialog's window is checked like a screen, under its own label in failure messages.
        check(ask.getWindow().getDecorView(), "删除地址");
    }

    /**
     * Loads the class named by the intent's component and runs it through Robolectric's setup,
     * which creates, starts, resumes and shows it. The window is checked only after the base
     * class's settle.
     */
    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        settle(800); // the screen's requests answer
        check(a.getWindow().getDecorView(), cls.getSimpleName());
        return a;
    }

    /** The screen that the touch on {@code from} opened. */
    private static Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
        // getNextStartedActivity removes the intent it returns, so a later call no longer sees it.
        // A null result means the touch started nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " not opened", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /**
     * Touches the middle of the view's shown part, as a finger would: down and up through the
     * window, so a view lying over it takes the touch. Returns the view's screen, checked again.
     */
    private static Activity tap(View v) throws Exception {
        assertNotNull("nothing to touch", v);
        Rect r = new Rect();
        // isShown also requires every ancestor to be visible. getGlobalVisibleRect fills r with
        // the visible part in window coordinates and returns false when no part is visible.
        assertTrue(name(v) + " is off the screen", v.isShown() && v.getGlobalVisibleRect(r));
        // Dispatching from the root instead of the view lets the window's hit testing pick the
        // target, so a view lying on top would take the touch.
        View root = v.getRootView();
        // Both events share the down time t. The up event's time is t plus 50, matching the 50 ms
        // the looper is advanced between them, so the press reads as a short tap.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        // View runs its click through a post made on the up event, so the looper must run again
        // before the click's effects can be seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle(300);
        // The touched view's own activity is checked again here; a newly started screen is opened
        // separately by next.
        Activity a = activity(v);
        check(a.getWindow().getDecorView(), a.getClass().getSimpleName() + " after " + name(v));
        return a;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is reached. A context chain with no Activity
     * ends in a ClassCastException at the first context that is not a wrapper.
     */
    private static Activity activity(View v) {
        android.content.Context c = v.getContext();
        while (!(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return (Activity) c;
    }

    /**
     * Each shown control and text has a size, and lies on the screen unless it is in something that
     * scrolls (lists, scroll views, pagers, pull-to-refresh and two-page containers).
     */
    private static void check(View v, String screen) {
        // A hidden view returns at once, and its subtree goes with it, because isShown is false
        // for every descendant of a hidden view.
        if (!v.isShown()) {
            return;
        }
        // A control is an EditText, a TextView with text, or a clickable view with a listener that
        // is not a TextView and, if it is an ImageView, has a drawable or a background. An empty
        // TextView and a bare clickable ImageView are therefore not checked.
        boolean control = v instanceof EditText || v instanceof TextView && ((TextView) v).getText().length() > 0
                || v.isClickable() && v.hasOnClickListeners() && !(v instanceof TextView)
                && (!(v instanceof ImageView) || ((ImageView) v).getDrawable() != null || v.getBackground() != null);
        if (control) {
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                fail(screen + ": " + name(v) + " is 0 px");
            }
            // A view inside a scroller may be scrolled out of sight, so only views outside any
            // scroller must have a visible part.
            if (!inScroller(v) && !v.getGlobalVisibleRect(new Rect())) {
                fail(screen + ": " + name(v) + " is off the screen");
            }
        }
        // Children are checked whether or not their parent counted as a control.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(((ViewGroup) v).getChildAt(i), screen);
            }
        }
    }

    private static boolean inScroller(View v) {
        // The walk stops at the first parent that is not a View, such as the view root.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            // Besides AdapterView and the two framework scroll views, any ancestor whose simple
            // class name contains Scroll, Pager or Pull counts. For example, ViewPager and
            // PullToRefreshListView both match the pattern.
            if (p instanceof AdapterView || p instanceof ScrollView || p instanceof HorizontalScrollView
                    || p.getClass().getSimpleName().matches(".*(Scroll|Pager|Pull).*")) {
                return true;
            }
        }
        return false;
    }

    private static View shown(Activity a, String text) {
        // The search is breadth-first, so when several views match, the one nearest the root is
        // returned.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<View>();
        views.add(a.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            // Unlike StartTest.shows, the text must equal the string, not merely contain it.
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) {
                return v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError(a.getClass().getSimpleName() + " shows no " + text);
    }

    private static String name(View v) {
        // Failure messages read as the id's entry name, or the simple class name when the view has
        // no id, followed by the text in quotes for text views.
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        return (v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId())) + text;
    }
}
