/*
 * Tests the app's start one screen at a time: the launcher order, the ad screen's tap and the
 * picture size it asks for, home's item clicks and tabs, a push dialog's red dots, the login
 * redirect and the version offer. Each test builds activities with Robolectric, drives them with
 * performClick or performItemClick instead of touches, and polls with the base class's waitUntil.
 * next reads the intent a click started, asserts its class and builds that activity. shows
 * searches a view tree for visible text containing a string.
 */
package com.torvidor.laikanxing.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.AdvertisingActivity;
import com.torvidor.laikanxing.activity.DramaHomeActivity;
import com.torvidor.laikanxing.activity.HomeActivity;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.StarHomeActivity;
import com.torvidor.laikanxing.activity.WelcomeActivity;
import com.torvidor.laikanxing.bean.v3.VersionBean;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;
import com.torvidor.laikanxing.widget.DialogWithTwoButton;
import com.torvidor.laikanxing.widget.VersionUpgradeDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The start: launcher, the stored ad, the home screen and its five tabs. */
public class StartTest extends ServerTestBase {

    /**
     * Searches depth-first and stops at the first match. A longer text that holds the string also
     * counts, and hidden text views are skipped. It is package-private, so other classes in this
     * package can call it.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike the walk test's version, this builds the expected class directly and checks nothing
     * about its window.
     */
    private static Activity next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " not started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) expected;
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void launcherShowsTheStoredAdThenHome() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The launcher entry itself must be the welcome screen.
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        waitUntil(() -> !android.text.TextUtils.isEmpty(SystemSPUtils.getAdMessage(welcome))
                && SystemSPUtils.getObject(welcome, "version_info_key", VersionBean.class) != null); // the ad and version answers are stored
        // Three seconds of looper time run welcome's delayed work before the start of the ad
        // screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity ad = next(welcome, AdvertisingActivity.class);
        // Five more seconds run the ad screen's delayed work before the start of home is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        next(ad, HomeActivity.class);
    }

    @Test
    public void aTappedDramaAdClosesSoHomeDoesNotCoverTheDramaPage() throws Exception {
        // The stored ad message is what the ad screen shows; the source fields here are what lead
        // the tap to the drama home that is asserted below.
        SystemSPUtils.setAdMessage(RuntimeEnvironment.getApplication(),
                "{\"showStatus\": 1, \"pictureUrl\": \"/img/ad1.png\", \"sourceId\": 21, \"sourceType\": 13}");
        Activity ad = Robolectric.buildActivity(AdvertisingActivity.class, AdvertisingActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        // performClick calls the listener directly, with no touch dispatch or hit testing.
        ad.findViewById(R.id.iv_ad_adimage).performClick();
        // peekNextStartedActivity leaves the intent in place, so next can still read and remove
        // it.
        waitUntil(() -> shadowOf(ad).peekNextStartedActivity() != null);
        next(ad, DramaHomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // past the ad's 4 s countdown
        // After the countdown the ad has finished and has started nothing further, so home is not
        // opened on top of the drama page.
        assertTrue(ad.isFinishing());
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void theAdPictureIsAskedForAtTheScreensHeight() throws Exception {
        SystemSPUtils.setAdMessage(RuntimeEnvironment.getApplication(),
                "{\"showStatus\": 1, \"pictureUrl\": \"http://image-cdn.example/ad1.png\"}");
        // The assertion reads only the URI the loader records for the view, which needs no
        // download; downloads are allowed again in the finally block.
        ImageLoader.getInstance().denyNetworkDownloads(true); // the picture host is not reached
        try {
            Activity ad = Robolectric.buildActivity(AdvertisingActivity.class, AdvertisingActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
            DisplayMetrics m = ad.getResources().getDisplayMetrics(); // 320 x 470
            String asked = ImageLoader.getInstance().getLoadingUriForView((ImageView) ad.findViewById(R.id.iv_ad_adimage));
            // The height comes first. With 320 by 470 metrics, for example, the asked URI must
            // contain @470h_1l|320w_1l.
            assertTrue(asked, asked.contains("@" + m.heightPixels + "h_1l|" + m.widthPixels + "w_1l"));
        } finally {
            ImageLoader.getInstance().denyNetworkDownloads(false);
        }
    }

    @Test
    public void aHotDramaTapOpensItsHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AdapterView<?> row = (AdapterView<?>) home.findViewById(R.id.gv_hot_drama);
        // Item clicks need an adapter, so the test waits until the grid has one.
        waitUntil(() -> row.getAdapter() != null);
        // performItemClick calls the item click listener with the first child, position 0 and id
        // 0, without any touch.
        row.performItemClick(row.getChildAt(0), 0, 0); // 林青
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        next(home, StarHomeActivity.class);
    }

    @Test
    public void anEpisodeRowTapOpensThatRowsHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AdapterView<?> row = (AdapterView<?>) home.findViewById(R.id.gv_endDrama_home);
        // More than one item must be present before position 1 is valid.
        waitUntil(() -> row.getAdapter() != null && row.getAdapter().getCount() > 1);
        row.performItemClick(row.getChildAt(1), 1, 1); // 城市之光, its picture not touched
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The intent is removed here and checked directly, because its source_data extra must hold
        // the row's title.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DramaHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("source_data").contains("城市之光"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void eachTabShowsTheServersItems() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View screen = home.getWindow().getDecorView();
        waitUntil(() -> shows(screen, "山海传"));
        // Each tab is switched by performClick on its radio button, and each wait holds until that
        // tab's items appear.
        home.findViewById(R.id.rb_star).performClick();
        waitUntil(() -> shows(screen, "热门置顶") && shows(screen, "山海传剧照分享"));
        home.findViewById(R.id.rb_discover).performClick();
        waitUntil(() -> shows(screen, "林青新剧发布会直播"));
        home.findViewById(R.id.rb_shop).performClick();
        waitUntil(() -> shows(screen, "山海传同款T恤"));
    }

    @Test
    public void anIgnoredProductPushKeepsTheShopDotNotTheStarDotOnTheNextStart() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps the broadcast inside the app. The custom content is JSON whose
        // nativeJump is itself an escaped JSON string.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_TEXT)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "新品")
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "山海传同款T恤上架")
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"pushType\":6009,\"nativeJump\":\"{\\\"sourceType\\\":11,\\\"sourceId\\\":\\\"1101\\\"}\"}"));
        // idle runs the receiver's work on the main looper, so the dialog is up before
        // getLatestDialog is called.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick(); // 忽略: the product stays marked
        assertEquals(View.VISIBLE, home.findViewById(R.id.shop_reddot).getVisibility());
        // The new HomeActivity gets no broadcast, so its shop dot can come only from stored state.
        // Its star dot must stay hidden.
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get(); // the next start
        assertEquals(View.VISIBLE, next.findViewById(R.id.shop_reddot).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.star_reddot).getVisibility());
    }

    @Test
    public void mineTabSendsALoggedOutUserToLogin() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // settle runs before and after the click, so the tab's handler has finished before next
        // reads home's started intents.
        settle(300);
        home.findViewById(R.id.rb_mine).performClick();
        settle(100);
        next(home, LoginActivity.class);
    }

    @Test
    public void aNewerStoredVersionIsOfferedUntilPutOffAndBackAsksBeforeLeaving() throws Exception {
        VersionBean v = new VersionBean();
        v.setVersion("3.5"); // the manifest's versionName is 3.0
        v.setOpen(true);
        // The put-off window is given in days.
        v.setDay(7);
        v.setDetail("修复已知问题");
        SystemSPUtils.saveObject(RuntimeEnvironment.getApplication(), "version_info_key", v);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The offer must be showing as soon as home is set up, with no wait.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof VersionUpgradeDialog && offer.isShowing());
        // The title is a fixed prefix followed by the stored version.
        assertEquals("发现新版本3.5", ((TextView) offer.findViewById(R.id.app_update_title)).getText().toString());
        offer.findViewById(R.id.btn_no).performClick(); // "later": not offered again within the 7 days
        Robolectric.buildActivity(HomeActivity.class).setup();
        // If a second home shows no newer dialog, the put-off was honoured.
        assertSame(offer, ShadowDialog.getLatestDialog());
        home.onBackPressed(); // only asks; its "yes" would end the process
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof DialogWithTwoButton && ask.isShowing());
        // The exit question is found by shows, so its text only has to contain this string.
        assertTrue(shows(ask.getWindow().getDecorView(), "您确认退出吗?"));
    }

    @Test
    public void aVersionPutOffForThirtyDaysIsNotOfferedAgainAtOnce() throws Exception {
        VersionBean v = new VersionBean();
        v.setVersion("3.5");
        v.setOpen(true);
        v.setDay(30); // 30 days in ms is past the int range
        SystemSPUtils.saveObject(RuntimeEnvironment.getApplication(), "version_info_key", v);
        Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.btn_no).performClick();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The same check as the seven-day case, here for a thirty-day window.
        assertSame(offer, ShadowDialog.getLatestDialog());
    }
}
