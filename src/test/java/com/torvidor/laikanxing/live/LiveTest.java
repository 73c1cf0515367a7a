/*
 * Exercises the Live tab against a test server that serves JSON data. liveTab opens HomeActivity,
 * switches to the live list and waits for its rows and header. tapRow then taps a row by its text,
 * and open builds whichever activity that tap started. Because open consumes the next started
 * intent, these helpers must run in that order. The server field inherited from ServerTestBase is
 * shared state: one test restarts it with changed data and must restore it. The login flag and the
 * media player shadow are reset before every test.
 */
package com.torvidor.laikanxing.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.letv.universal.iplay.ISplayer;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.CalendarUpdateActivity;
import com.torvidor.laikanxing.activity.CommentLiveDialog;
import com.torvidor.laikanxing.activity.H5Activity;
import com.torvidor.laikanxing.activity.HomeActivity;
import com.torvidor.laikanxing.activity.LiveBroadcastDetailActivityTwo;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.ReplayBroadcastDetailActivity;
import com.torvidor.laikanxing.activity.v3.LiveListWithDramaActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The Live tab: a show on air plays with its comments, a finished one opens its replay, one shown on
 * the web its page, a drama of the strip lists its shows; comments and praise of a show; the calendar
 * of updates, which the system may rebuild.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class LiveTest extends ServerTestBase {

    /**
     * The title of the show on air that the live list is expected to contain; several helpers wait
     * for it before they act.
     */
    private static final String ON_AIR = "周远新歌首唱多机位直播"; // live 904: activity live (SDK mode 4102)

    @Before
    public void wifi() {
        // The live screen starts playing by itself only on Wi-Fi.
        wifi(true);
        // Every media source is reported as 30000 ms long with a preparation delay of 0, so the
        // player can reach the playing state without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // A static flag that outlives each test, so it is cleared here; tests that need a user
        // call loginAs themselves.
        MyApplication.isLogin = false;
    }

    @Test
    public void liveTabOpensTheShowOnAirWhichPlaysWithItsComments() throws Exception {
        HomeActivity home = liveTab();
        tapRow(liveList(home), ON_AIR);
        LiveBroadcastDetailActivityTwo live = open(home, LiveBroadcastDetailActivityTwo.class);
        // The player starts only once it has a surface, and Robolectric never creates one on its
        // own.
        createSurface(live);

        // the SDK's lookups, then prepared -> playing: the loading cover goes
        waitLong(() -> this.<ISplayer>field(live, "player") != null && this.<ISplayer>field(live, "player").isPlaying());
        // The buffering cover is hidden only after playback starts, so this must follow the wait
        // above.
        assertEquals(View.GONE, live.findViewById(R.id.rl_control_buffer_processing).getVisibility());
        waitUntil(() -> ON_AIR.equals(text(live, R.id.tv_live_broadcast_title)));
        ListView comments = (ListView) live.findViewById(R.id.live_lv_broadcast_list);
        waitUntil(() -> shows(comments, "现场好热闹"));
        // The praise count starts at 3 from the server data; the praise test later expects 4.
        assertEquals("3", text(live, R.id.live_tv_praise_count_vertical));
    }

    @Test
    public void liveTabOpensAFinishedShowsReplayAndAWebShowsPage() throws Exception {
        HomeActivity home = liveTab();
        tapRow(liveList(home), "山海传开机仪式回放");
        ReplayBroadcastDetailActivity replay = open(home, ReplayBroadcastDetailActivity.class);
        WebView page = (WebView) replay.findViewById(R.id.webview_play_live);
        // The URL is passed as the assertion message so a failure shows what was actually loaded.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/h5/live/905"));
        assertEquals("山海传开机仪式回放", text(replay, R.id.tv_live_broadcast_title));
        waitUntil(() -> "12".equals(text(replay, R.id.live_tv_praise_count)));

        // The same home screen is reused. A web-hosted show only has to start H5Activity, so its
        // intent is checked without building the activity.
        tapRow(liveList(home), "城市之光首映礼网络直播");
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void aRowTappedWhilePullingDownToReloadDoesNotCrash() throws Exception {
        HomeActivity home = liveTab();
        ListView list = liveList(home);
        // Keeps the last row that shows ON_AIR; if none does, row stays null and the code fails
        // below with a NullPointerException.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), ON_AIR)) {
                row = list.getChildAt(i);
            }
        }
        ((PullToRefreshListView) home.findViewById(R.id.pull_to_refresh_listview)).setRefreshing();
        // the old row is still shown when the user taps it, before the answer comes
        long t = SystemClock.uptimeMillis();
        // Aims at the row's vertical middle, 10 px from the left edge.
        float y = row.getTop() + row.getHeight() / 2f;
        // A real down/up pair 10 ms apart goes through the list's own touch handling while it
        // refreshes, which performItemClick would skip.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, y, 0));
        // Passes if nothing threw during the tap and the reloaded list shows the show again.
        waitUntil(() -> shows(list, ON_AIR));
    }

    @Test
    public void aDramaOfTheStripListsItsShows() throws Exception {
        // a phone's touch screen: out of touch mode the list keeps its selected first show in place
        // when the banner answer puts the header (with the strip) above it, off the screen
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        HomeActivity home = liveTab();
        waitUntil(() -> home.findViewById(R.id.lv_fragmentlive_drama) != null); // the banner answer adds the header
        AdapterView<?> strip = (AdapterView<?>) home.findViewById(R.id.lv_fragmentlive_drama);
        // The strip can exist before it is filled and made visible, so both conditions are polled
        // together.
        waitUntil(() -> strip.getVisibility() == View.VISIBLE && shows(strip, "山海传"));
        tapRow(strip, "山海传");
        LiveListWithDramaActivity lives = open(home, LiveListWithDramaActivity.class);
        waitUntil(() -> shows(lives.getWindow().getDecorView(), "山海传主创见面会回放")
                && shows(lives.getWindow().getDecorView(), "山海传开机仪式回放"));
        assertTrue(shows(lives.getWindow().getDecorView(), "山海传"));
        // The drama's list must not include the show on air, which belongs to another drama.
        assertTrue(!shows(lives.getWindow().getDecorView(), ON_AIR));
        // a pull down loads the shows again and ends the refresh
        PullToRefreshListView list = (PullToRefreshListView) lives.findViewById(R.id.lv_live_withdrama);
        list.setRefreshing();
        // Waits both for the refresh state to end and for the rows to be present again, so an
        // empty reload would not pass.
        waitUntil(() -> !list.isRefreshing() && shows(lives.getWindow().getDecorView(), "山海传开机仪式回放"));
    }

    @Test
    public void aCommentIsSentAndListedAnEmptyOneRefusedAndPraiseRaisesTheCount() throws Exception {
        LiveBroadcastDetailActivityTwo live = showOnAir();
        // logged out: the comment field leads to the login screen
        EditText bar = (EditText) live.findViewById(R.id.editTextBodyLive);
        // A single ACTION_DOWN on the field is enough to start the login screen while logged out.
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(LoginActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());

        loginAs("13800000001", "123456");
        // The earlier screen was built while logged out, so a fresh one is opened after login.
        live = showOnAir();
        ListView comments = (ListView) live.findViewById(R.id.live_lv_broadcast_list);
        waitUntil(() -> shows(comments, "现场好热闹"));

        // an empty (blank) comment is refused on the screen and nothing is sent
        bar = (EditText) live.findViewById(R.id.editTextBodyLive);
        // Three spaces count as blank; the toast is checked right away because the refusal happens
        // on the screen without a server call.
        bar.setText("   ");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());

        // the comment bar of the live (CommentLiveDialog) sends it; the list reloads from the server
        live.findViewById(R.id.live_land_edit_comment).performClick();
        // Runs the pending fragment transaction so that findFragmentByTag can find the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        CommentLiveDialog dialog = (CommentLiveDialog) live.getSupportFragmentManager().findFragmentByTag("commentDialog");
        dialog.getEtConetent().setText("主唱状态真好");
        dialog.getEtConetent().onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> shows(comments, "主唱状态真好"));
        // Counts the stored comments for live 904 (source type 9). The expected 2 is the comment
        // just sent plus what the server data already held, so a stored blank comment would raise
        // the count.
        int live904 = 0;
        for (JsonElement e : server.data().getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("sourceType").getAsInt() == 9 && c.get("sourceId").getAsInt() == 904) {
                live904++;
            }
        }
        assertEquals(2, live904);

        // a tap on praise counts at once and reaches the server
        View praise = live.findViewById(R.id.video_detail_bottomimg_praise);
        // A down and an up are dispatched so the view sees a full tap.
        praise.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        praise.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        shadowOf(Looper.getMainLooper()).idle();
        // After one idle the count goes from 3 to 4, before any server answer, so the increase
        // happens locally.
        assertEquals("4", text(live, R.id.live_tv_praise_count_vertical));
        // Polls the server's praise records until one for live 904 appears, which shows the
        // request actually reached it.
        waitUntil(() -> {
            for (JsonElement e : server.data().getAsJsonArray("praises")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("sourceType").getAsInt() == 9 && p.get("sourceId").getAsInt() == 904) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aBlankCommentInFullScreenIsRefusedAndNothingStored() throws Exception {
        loginAs("13800000001", "123456");
        HomeActivity home = liveTab();
        tapRow(liveList(home), ON_AIR);
        // The activity is built here rather than through open so the controller is kept and can
        // deliver a configuration change later.
        ActivityController<LiveBroadcastDetailActivityTwo> c = Robolectric.buildActivity(
                LiveBroadcastDetailActivityTwo.class, shadowOf(home).getNextStartedActivity()).setup();
        LiveBroadcastDetailActivityTwo live = c.get();
        // full screen: the zoom button asks for landscape, the device turns (the screen handles the change itself)
        live.findViewById(R.id.live_vertical_imag_zoomout).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        // The qualifiers change first, then configurationChange delivers it to the existing
        // activity without rebuilding it, as a screen that handles the change itself would receive
        // it.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        assertEquals(View.VISIBLE, live.findViewById(R.id.live_land_comment_layout).getVisibility());

        live.findViewById(R.id.live_land_edit_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommentLiveDialog dialog = (CommentLiveDialog) live.getSupportFragmentManager().findFragmentByTag("commentDialog");
        dialog.getEtConetent().setText("   ");
        dialog.getEtConetent().onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The full-screen dialog refuses with a different message from the portrait field.
        assertEquals("评论的内容不能为空！", ShadowToast.getTextOfLatestToast());
        // Gives any request that may have been sent time to reach the server before its data is
        // checked.
        settle(2000);
        for (JsonElement e : server.data().getAsJsonArray("comments")) {
            JsonObject stored = e.getAsJsonObject();
            // Every stored record must either not be a live comment or have non-blank content.
            assertTrue("blank comment stored", stored.get("sourceType").getAsInt() != 9
                    || !stored.get("content").getAsString().trim().isEmpty());
        }
    }

    @Test
    public void theCommitButtonOfTheCommentBarSendsTheTypedComment() throws Exception {
        loginAs("13800000001", "123456");
        HomeActivity home = liveTab();
        tapRow(liveList(home), "快乐星期六后台直播");
        LiveBroadcastDetailActivityTwo live = open(home, LiveBroadcastDetailActivityTwo.class);
        ListView comments = (ListView) live.findViewById(R.id.live_lv_broadcast_list);
        live.findViewById(R.id.live_land_edit_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommentLiveDialog dialog = (CommentLiveDialog) live.getSupportFragmentManager().findFragmentByTag("commentDialog");
        dialog.getEtConetent().setText("副歌那段太燃了");
        // Uses the dialog's commit button instead of the keyboard's send action.
        dialog.getView().findViewById(R.id.tv_commit).performClick();
        waitUntil(() -> shows(comments, "副歌那段太燃了"));
    }

    @Test
    public void aDramaWhoseShowsAreGoneLeavesTheStripOnAPullDown() throws Exception {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        HomeActivity home = liveTab();
        waitUntil(() -> home.findViewById(R.id.lv_fragmentlive_drama) != null);
        AdapterView<?> strip = (AdapterView<?>) home.findViewById(R.id.lv_fragmentlive_drama);
        waitUntil(() -> strip.getVisibility() == View.VISIBLE && shows(strip, "快乐星期六"));
        // the show of 快乐星期六 is taken down on the server: the strip lists the other two dramas
        File changed = changedData(data -> {
            JsonArray lives = data.getAsJsonArray("lives");
            for (int i = lives.size() - 1; i >= 0; i--) {
                if (lives.get(i).getAsJsonObject().get("starId").getAsInt() == 31) {
                    lives.remove(i);
                }
            }
        });
        // The server restarts on the same port, so the base URL the app already uses still reaches
        // it.
        int port = server.port();
        server.stop();
        server = StubServer.start(port, changed);
        try {
            ((PullToRefreshListView) home.findViewById(R.id.pull_to_refresh_listview)).setRefreshing();
            waitUntil(() -> !shows(liveList(home), "快乐星期六后台直播") && shows(liveList(home), ON_AIR));
            waitUntil(() -> shows(strip, "城市之光") && !shows(strip, "快乐星期六"));
        } finally {
            server.stop();
            server = StubServer.start(port, new File("src/test/resources/stubdata.json"));
        }
    }

    @Test
    public void theCalendarRecreatedAfterARotationStillShowsTodaysDramas() throws Exception {
        ActivityController<CalendarUpdateActivity> c = Robolectric.buildActivity(CalendarUpdateActivity.class,
                CalendarUpdateActivity.getIntent(RuntimeEnvironment.getApplication())).setup();
        // The day pages fill from the server, so the text is polled before the activity is
        // recreated.
        waitUntil(() -> shows(c.get().getWindow().getDecorView(), "山海传 第3-4集"));
        // the system rebuilds the screen and its day pages from their saved state
        c.recreate();
        // c.get() now returns the new activity, so the check reads the rebuilt screen.
        waitUntil(() -> shows(c.get().getWindow().getDecorView(), "山海传 第3-4集")
                && shows(c.get().getWindow().getDecorView(), "城市之光 第10集"));
    }

    private static HomeActivity liveTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The live list is reached through the rb_discover button.
        home.findViewById(R.id.rb_discover).performClick();
        // the banner answer puts its header above the rows, as the screen's row positions expect
        waitUntil(() -> shows(liveList(home), ON_AIR) && liveList(home).getHeaderViewsCount() == 2);
        return home;
    }

    private static ListView liveList(Activity home) {
        // PullToRefreshListView wraps the ListView that actually holds the rows; this returns that
        // inner list.
        return ((PullToRefreshListView) home.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
    }

    /** The show on air as FragmentLive opens it, without the player's surface. */
    private static LiveBroadcastDetailActivityTwo showOnAir() throws Exception {
        HomeActivity home = liveTab();
        tapRow(liveList(home), ON_AIR);
        return open(home, LiveBroadcastDetailActivityTwo.class);
    }

    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each open takes the next
        // launch, and a second call without a new launch gets null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " not started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup runs the activity through create, start and resume with the intent that was
        // started.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Scrolls the list to the row that shows the text and taps it, as a user would. */
    private static void tapRow(AdapterView<?> list, String text) {
        // Searches the visible rows and, if the text is not there, scrolls and searches again
        // until the end of the list.
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (shows(row, text)) {
                    // Child indexes count from the first visible row, so the adapter position adds
                    // getFirstVisiblePosition.
                    int position = list.getFirstVisiblePosition() + i;
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    // Idling lets the click's handlers run, so any activity it starts is recorded
                    // before open is called.
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
            // Only a ListView is scrolled. Any other AdapterView, or a list whose last row is
            // already visible, fails at once.
            if (!(list instanceof ListView) || list.getLastVisiblePosition() >= list.getCount() - 1) {
                throw new AssertionError("no row shows " + text);
            }
            // Puts the last visible row at the top. For example, with rows 0 to 5 shown and no
            // match, setSelection(5) brings rows 5 onward into view. Row 5 is searched again, so
            // the loop still moves forward.
            list.setSelection(list.getLastVisiblePosition());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds an event at (10, 10) with equal down and event times and no meta state; the caller
     * decides whether it is a down or an up.
     */
    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    /** Robolectric composes no surfaces: the system's "surface created" is told to the player view. */
    private static void createSurface(Activity activity) {
        // Takes the first SurfaceView found depth-first. If the screen has none, this fails with a
        // NullPointerException.
        SurfaceView view = surface(activity.getWindow().getDecorView());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Each registered callback gets surfaceCreated and then surfaceChanged with format 0 and a
        // 1080 by 608 size, the same order the system uses.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 1080, 608);
        }
    }

    /**
     * Depth-first search that returns the first SurfaceView in child order, or null.
     */
    private static SurfaceView surface(View v) {
        if (v instanceof SurfaceView) {
            return (SurfaceView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SurfaceView s = surface(((ViewGroup) v).getChildAt(i));
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T> T field(Object o, String name) throws Exception {
        Field f = LiveBroadcastDetailActivityTwo.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** The SDK's cloud lookups each wait about 2 s for a JS filter that is not there: up to 120 s. */
    private static void waitLong(Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time because the SDK's lookups run on real threads rather
        // than the idled main looper.
        long end = System.currentTimeMillis() + 120000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 120 s");
            }
            // Each round runs the main looper's queued work, then sleeps 50 ms so background
            // threads can make progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Whether a shown TextView in the tree holds the text. */
    private static boolean shows(View v, String text) {
        // isShown also needs every ancestor to be visible, and contains means a substring match,
        // so "山海传" also matches "山海传开机仪式回放".
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        // The instanceof check in the loop condition keeps a plain View from being cast; such a
        // view just returns false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
