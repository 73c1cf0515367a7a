/*
 * Tests the star, drama, search, calendar, follow-picker and activity-list screens against a
 * server restarted once per class with extra activities and an upcoming live. After each test,
 * login state is reset, so every test starts logged out unless it calls `loginAs`. Views are found
 * by exact shown text (`find`), by part of a shown text (`showsPart`) or by their place in the
 * star grid. `await` wraps `waitUntil` so a timeout reports every shown text. `click` turns a text
 * into a listener click or an item click on its list. `next` waits for the started screen, and
 * `follows` counts the follows stored on the server.
 */
package com.torvidor.laikanxing.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.ActivityListActivity;
import com.torvidor.laikanxing.activity.CalendarUpdateActivity;
import com.torvidor.laikanxing.activity.DramaHomeActivity;
import com.torvidor.laikanxing.activity.HomeActivity;
import com.torvidor.laikanxing.activity.HomeFansDramaSearchActivity;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.MoreStarDramaActivity;
import com.torvidor.laikanxing.activity.MyFocusActivity;
import com.torvidor.laikanxing.activity.PublishTopicActivity;
import com.torvidor.laikanxing.activity.StarHomeActivity;
import com.torvidor.laikanxing.activity.v3.VideoDetailLocalActivity;
import com.torvidor.laikanxing.bean.LoginHttpResponseBean;
import com.torvidor.laikanxing.bean.UserInfoBean;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Stars and dramas: star home, drama home, search, calendar, the follow picker, the activity list. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StarsTest extends ServerTestBase {

    /**
     * The test data with 25 more hot activities, so that their list has a second page, and a live of 周远
     * that starts in an hour.
     */
    @BeforeClass
    public static void moreActivities() throws Exception {
        // The shared server is stopped first so the changed one replaces it. The app learns the
        // new port only from the properties set below.
        server.stop();
        server = StubServer.start(0, changedData(d -> {
            // With these 25 added, the list test expects a first page of 20 and 7 more after
            // pull-up.
            for (int k = 0; k < 25; k++) {
                JsonObject a = new JsonObject();
                // The ids 2000 to 2024 are chosen so they do not collide with existing ids.
                a.addProperty("id", 2000 + k);
                a.addProperty("title", "活动" + k);
                a.addProperty("pictureUrl", "/img/activity" + k + ".png");
                a.addProperty("sourceType", 7);
                a.addProperty("jumpUrl", "/h5/activity/" + k);
                d.getAsJsonArray("activities").add(a);
            }
            // deepCopy keeps the fourth live unchanged while the copy gets its own id, title and
            // start.
            JsonObject soon = d.getAsJsonArray("lives").get(3).getAsJsonObject().deepCopy();
            soon.addProperty("id", 907);
            soon.addProperty("title", "周远签售会直播");
            soon.addProperty("liveTime", 60);
            d.getAsJsonArray("lives").add(soon);
        }));
        // Both the app's server URL and the lecloud address must point at the new port, or
        // requests still go to the stopped server.
        System.setProperty("lkx.server.url", server.baseUrl());
        System.setProperty("lecloud.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void logOut() {
        // Resetting both the flag and the user bean makes the next test start logged out; the
        // login-prompt test depends on this.
        MyApplication.isLogin = false;
        UserInfoBean.getInstance().replace(new LoginHttpResponseBean());
    }

    /**
     * Depth first, in child order, and only shown views with an exact text match; it returns the
     * first hit, or null.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A shown cell of the discover tab's star grid. */
    static View shownStarCell(View v) {
        // The first child of the first shown, non-empty grid with this id; a hidden or still-empty
        // grid is skipped.
        if (v instanceof android.widget.GridView && v.getId() == R.id.grid_hot_star && v.isShown()
                && ((ViewGroup) v).getChildCount() > 0) {
            return ((ViewGroup) v).getChildAt(0);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shownStarCell(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /**
     * Like `find` but matches part of a text and only answers yes or no.
     */
    static boolean showsPart(View v, String part) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(part)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsPart(((ViewGroup) v).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends each shown text in brackets in tree order, e.g. "[粉丝数 3][关注]", for failure messages.
     */
    static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && v.isShown()) {
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** waitUntil that names what the screen shows when the condition is not reached. */
    static void await(Activity a, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // On timeout it rethrows with the screen's texts and keeps the original error as cause.
        try {
            waitUntil(condition);
        } catch (AssertionError e) {
            StringBuilder sb = new StringBuilder(a.getClass().getSimpleName() + " shows ");
            texts(a.getWindow().getDecorView(), sb);
            throw new AssertionError(sb.toString(), e);
        }
    }

    /** Clicks the shown text, or the nearest parent that takes clicks (or its row in a list). */
    static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    /**
     * `find` matches whole texts only, so the assertion names the exact text that was not shown.
     */
    static void click(View in, String text) {
        View v = find(in, text);
        assertNotNull("not shown: " + text, v);
        // The climb stops below an AdapterView, because list rows take taps as item clicks, not
        // through their own listeners.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View
                && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            // The position comes from the row view, so header rows are counted the way the list
            // counts them.
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
    }

    /** Waits for the next screen the activity starts and builds it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // A one-element array lets the polling lambda keep the intent it took; a second poll would
        // find nothing.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /**
     * Counts rather than tests presence, so a duplicate follow shows up as 2 and fails an equality
     * check.
     */
    static long follows(String userId, long starId) {
        long n = 0;
        for (JsonElement e : server.data().getAsJsonArray("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsString().equals(userId) && f.get("starId").getAsLong() == starId) {
                n++;
            }
        }
        return n;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
    public void aStarOfTheDiscoverTabIsFollowedAndShowsInMyFocus() throws Exception {
        loginAs("13800000002", "123456");
        String me = UserInfoBean.getInstance().getUserId();
        com.torvidor.laikanxing.activity.HomeActivity home = Robolectric.buildActivity(
                com.torvidor.laikanxing.activity.HomeActivity.class).setup().get();
        // rb_star switches home to the discover tab.
        home.findViewById(R.id.rb_star).performClick();
        // nobody followed yet: the tab shows 猜你喜欢 with stars from the server
        await(home, () -> shows(home, "猜你喜欢") && shownStarCell(home.getWindow().getDecorView()) != null);
        // The grid is the parent of the first shown cell.
        ViewGroup grid = (ViewGroup) shownStarCell(home.getWindow().getDecorView()).getParent();
        View cell = null;
        for (int i = 0; cell == null && i < grid.getChildCount(); i++) {
            String name = ((TextView) grid.getChildAt(i).findViewById(R.id.discover_item_head_name_tv)).getText().toString();
            if (java.util.Arrays.asList("林青", "周远", "陈默").contains(name)) { // people, not dramas
                cell = grid.getChildAt(i);
            }
        }
        // The name is kept so My Focus can later be checked for it.
        String star = ((TextView) cell.findViewById(R.id.discover_item_head_name_tv)).getText().toString();
        cell.performClick();
        StarHomeActivity page = next(home, StarHomeActivity.class);
        // The star id is read from the page so the follow check uses the same id the page used.
        long starId = Long.parseLong(page.getSourceId());
        // 粉丝数 appears once the star's details have loaded, before which the like button would act
        // on nothing.
        await(page, () -> showsPart(page.getWindow().getDecorView(), "粉丝数"));
        assertEquals(0, follows(me, starId));
        page.findViewById(R.id.star_home_like_img).performClick();
        // The follow goes through a request, so the count is polled until it reaches 1.
        waitUntil(() -> follows(me, starId) == 1);

        MyFocusActivity focus = Robolectric.buildActivity(MyFocusActivity.class,
                MyFocusActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        await(focus, () -> shows(focus, star));
    }

    @Test
    public void followingALoggedOutStarOpensLoginAndUnfollowAsksFirst() throws Exception {
        // Star 12 while logged out, as `logOut` leaves the app after each test.
        StarHomeActivity page = Robolectric.buildActivity(StarHomeActivity.class,
                StarHomeActivity.getIntent(RuntimeEnvironment.getApplication(), "12")).setup().get();
        await(page, () -> showsPart(page.getWindow().getDecorView(), "粉丝数"));
        assertFalse(MyApplication.isLogin);
        page.findViewById(R.id.star_home_like_img).performClick();
        // `next` fails unless LoginActivity is what the follow tap starts.
        next(page, LoginActivity.class);

        // User 1 already follows star 11, as the next assertion shows.
        loginAs("13800000001", "123456");
        StarHomeActivity mine = Robolectric.buildActivity(StarHomeActivity.class,
                StarHomeActivity.getIntent(RuntimeEnvironment.getApplication(), "11")).setup().get();
        await(mine, () -> showsPart(mine.getWindow().getDecorView(), "粉丝数"));
        mine.findViewById(R.id.star_home_like_img).performClick();
        // `settle` gives an unasked unfollow time to reach the server, so a count still at 1 shows
        // it waited.
        settle(300);
        assertEquals("unfollow waits for the confirmation", 1, follows("1", 11));
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(showsPart(confirm.getWindow().getDecorView(), "不再关注林青了么？"));
        confirm.findViewById(R.id.yes).performClick();
        waitUntil(() -> follows("1", 11) == 0);
    }

    @Test
    public void starHomeTabsAndSortReloadTheirLists() throws Exception {
        // Star 11, logged out.
        StarHomeActivity page = Robolectric.buildActivity(StarHomeActivity.class,
                StarHomeActivity.getIntent(RuntimeEnvironment.getApplication(), "11")).setup().get();
        // the All tab mixes the star's live, video and topic; the live header and the activity sit above
        // (the activity comes by its own request)
        await(page, () -> page.adapters[StarHomeActivity.TAB_ALL].getCount() == 3 && shows(page, "林青见面会报名"));
        assertTrue(shows(page, "林青新剧好看吗"));
        // This tab id brings up the video list, checked through TAB_VIDEO.
        page.findViewById(R.id.tv_tabs_starhome_above).performClick();
        waitUntil(() -> page.adapters[StarHomeActivity.TAB_VIDEO].getCount() == 1);
        assertTrue(shows(page, "林青片场花絮"));
        assertFalse(shows(page, "林青新剧好看吗"));
        // This tab id shows the topic list, where the topic appears again.
        page.findViewById(R.id.tv_tabs_dissection_starhome).performClick();
        await(page, () -> shows(page, "林青新剧好看吗"));
        // This tab id brings up the live list, checked through TAB_LIVE.
        page.findViewById(R.id.tv_tabs_dissection_starhome_above).performClick();
        waitUntil(() -> page.adapters[StarHomeActivity.TAB_LIVE].getCount() == 1);
        // sorting by comment time reloads the shown tab
        page.classificationCommentTime();
        assertEquals(0, page.adapters[StarHomeActivity.TAB_LIVE].getCount());
        waitUntil(() -> page.adapters[StarHomeActivity.TAB_LIVE].getCount() == 1);
        assertTrue(shows(page, "按评论时间"));
    }

    @Test
    public void theCountdownOfAnUpcomingLiveEndsWithItsStarPage() throws Exception {
        // The controller is kept to drive the page's lifecycle to destroy later.
        org.robolectric.android.controller.ActivityController<StarHomeActivity> controller = Robolectric.buildActivity(
                StarHomeActivity.class, StarHomeActivity.getIntent(RuntimeEnvironment.getApplication(), "12")).setup();
        StarHomeActivity page = controller.get();
        View mid = page.findViewById(R.id.layout_mid); // the live rows above the tabs
        await(page, () -> find(mid, "周远签售会直播") != null);
        // The row is three levels above the title text, so this depends on the live row layout's
        // nesting.
        View row = (View) find(mid, "周远签售会直播").getParent().getParent().getParent();
        // pulled down, the page builds its live rows anew
        page.pullDownToRefresh();
        // A different row object shows the refresh rebuilt the rows instead of reusing them.
        await(page, () -> find(mid, "周远签售会直播") != null
                && find(mid, "周远签售会直播").getParent().getParent().getParent() != row);
        View again = (View) find(mid, "周远签售会直播").getParent().getParent().getParent();
        // the page is closed; its countdowns do not reach the live's start
        controller.pause().stop().destroy();
        // Runs every main-looper task due within 2 hours, well past the live's start, on the
        // paused clock.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(2, java.util.concurrent.TimeUnit.HOURS);
        // The holder of the row dropped by the refresh and the one of the current row must both
        // still be GONE.
        assertEquals(View.GONE, row.findViewById(R.id.ll_live_holder_top).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ll_live_holder_top).getVisibility());
    }

    @Test
    public void aPublishedTopicOfShortLinesShowsCutOnItsStarsTopicTab() throws Exception {
        loginAs("13800000001", "123456");
        // Publishes to star 13 as user 1, and that star's page then shows it.
        PublishTopicActivity publish = Robolectric.buildActivity(PublishTopicActivity.class,
                PublishTopicActivity.getIntent(RuntimeEnvironment.getApplication(), new StringBuilder("13"))).setup().get();
        ((EditText) publish.findViewById(R.id.edt_title)).setText("七行短诗");
        ((EditText) publish.findViewById(R.id.et_addTopic)).setText("春\n夏\n秋\n冬\n风\n花\n雪");
        // The screen finishes itself once the publish succeeds, so finishing marks the topic as
        // stored.
        publish.findViewById(R.id.imgv_publish).performClick();
        waitUntil(publish::isFinishing);
        // its sixth line ends before character 13: the row is cut there instead of failing its layout
        StarHomeActivity page = Robolectric.buildActivity(StarHomeActivity.class,
                StarHomeActivity.getIntent(RuntimeEnvironment.getApplication(), "13")).setup().get();
        // The topic tab of star 13's page.
        page.findViewById(R.id.tv_tabs_dissection_starhome).performClick();
        await(page, () -> shows(page, "七行短诗") && shows(page, "...查看全文>>"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // lines as wide as the real font draws them
    public void anUntitledLongTopicIsCutOnceAtItsSeventhLine() throws Exception {
        loginAs("13800000001", "123456");
        PublishTopicActivity publish = Robolectric.buildActivity(PublishTopicActivity.class,
                PublishTopicActivity.getIntent(RuntimeEnvironment.getApplication(), new StringBuilder("13"))).setup().get();
        StringBuilder text = new StringBuilder();
        // 22 characters × 40 = 880 characters, far more than seven lines hold.
        for (int k = 0; k < 40; k++) {
            text.append("今天去片场看了山海传的拍摄现场演员们都很认真");
        }
        String content = text.toString();
        ((EditText) publish.findViewById(R.id.et_addTopic)).setText(content); // no title: the content shows in the title's place, up to seven lines
        publish.findViewById(R.id.imgv_publish).performClick();
        waitUntil(publish::isFinishing);
        StarHomeActivity page = Robolectric.buildActivity(StarHomeActivity.class,
                StarHomeActivity.getIntent(RuntimeEnvironment.getApplication(), "13")).setup().get();
        page.findViewById(R.id.tv_tabs_dissection_starhome).performClick();
        // Only one topic is on star 13's topic tab, so the list holds exactly the published one.
        waitUntil(() -> page.adapters[StarHomeActivity.TAB_TOPIC].getCount() == 1);
        settle(300);
        TextView row = null;
        ListView list = (ListView) page.findViewById(R.id.topic_listview);
        // The row is found by its text start, since its position among list children is not fixed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null && ((TextView) t).getText().toString().startsWith("今天去片场")) {
                row = (TextView) t;
            }
        }
        String laidOut = row.getText().toString(); // cut to seven lines by the layout pass
        assertTrue(laidOut.endsWith("...查看全文>>") && laidOut.length() < content.length());
        row.getViewTreeObserver().dispatchOnDraw(); // the frame drawn after that layout (no draw pass runs here)
        // Unchanged after the draw means the cut happened once, with no second marker added to the
        // already cut text.
        assertEquals(laidOut, row.getText().toString());
    }

    @Test
    public void aSecondStarPageLeavesTheFirstPagesTabAlone() throws Exception {
        // Star 11's page, moved to its video tab below.
        StarHomeActivity page = Robolectric.buildActivity(StarHomeActivity.class,
                StarHomeActivity.getIntent(RuntimeEnvironment.getApplication(), "11")).setup().get();
        await(page, () -> page.adapters[StarHomeActivity.TAB_ALL].getCount() == 3);
        page.findViewById(R.id.tv_tabs_starhome_above).performClick();
        waitUntil(() -> page.adapters[StarHomeActivity.TAB_VIDEO].getCount() == 1);
        // another star's page opens on its All tab; back on the first, the topic tab replaces the video tab
        Robolectric.buildActivity(StarHomeActivity.class,
                StarHomeActivity.getIntent(RuntimeEnvironment.getApplication(), "12")).setup();
        page.findViewById(R.id.tv_tabs_dissection_starhome).performClick();
        await(page, () -> shows(page, "林青新剧好看吗"));
        // The video row being gone means the first page switched to its own topic tab.
        assertFalse(shows(page, "林青片场花絮"));
    }

    @Test
    public void aDramaOfTheHomeTabOpensItsHome() throws Exception {
        // Logged out.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the row of finished dramas
        View ended = home.findViewById(R.id.gv_endDrama_home);
        await(home, () -> find(ended, "山海传") != null);
        // the row takes the id of the touched poster, then the tap
        View poster = ((View) find(ended, "山海传").getParent()).findViewById(R.id.tv_node_pic);
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, so the row sees a tap on this poster.
        poster.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        poster.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The item click on the row follows the touch, which set which drama it opens.
        click(ended, "山海传");
        DramaHomeActivity page = next(home, DramaHomeActivity.class);
        // All four sections must load before the tab switch, or their absence could not be told
        // from a slow load.
        await(page, () -> shows(page, "古装剧，共四十集。") && shows(page, "山海传预告") && shows(page, "山海传今晚八点开播")
                && shows(page, "山海传有奖竞猜"));
        // The discuss tab replaces the trailer section, so 山海传预告 disappears.
        page.findViewById(R.id.discuss_tab).performClick();
        await(page, () -> shows(page, "山海传剧照分享"));
        assertFalse(shows(page, "山海传预告"));
    }

    @Test
    public void aTrailerOfTheHomeTabOpensItsVideoOnAPlainTap() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View trailers = home.findViewById(R.id.vp_newtrailer);
        await(home, () -> find(trailers, "山海传第二季预告") != null);
        // a quick tap: down and up with no move between them
        View title = find(trailers, "山海传第二季预告");
        long t = SystemClock.uptimeMillis();
        // Only touch events are sent; no click or item click follows, so the touch alone must open
        // the video.
        title.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        next(home, VideoDetailLocalActivity.class);
    }

    @Test
    public void searchFindsAStarAndADramaByNameAndSaysWhenNothingIsFound() throws Exception {
        // TYPE_ALL searches stars and dramas together.
        HomeFansDramaSearchActivity search = Robolectric.buildActivity(HomeFansDramaSearchActivity.class,
                HomeFansDramaSearchActivity.getIntent(RuntimeEnvironment.getApplication(), HomeFansDramaSearchActivity.TYPE_ALL)).setup().get();
        // The initial list has loaded once a known drama shows.
        await(search, () -> shows(search, "城市之光"));
        EditText box = (EditText) search.findViewById(R.id.edit_start);
        ListView list = (ListView) search.findViewById(R.id.lv_home_fans_drama);
        // Setting the text runs the search with no button press; each result is awaited.
        box.setText("周远");
        await(search, () -> list.getAdapter().getCount() == 1 && shows(search, "周远"));
        box.setText("城市");
        await(search, () -> list.getAdapter().getCount() == 1 && shows(search, "城市之光"));
        click(search, "城市之光");
        next(search, DramaHomeActivity.class);
        box.setText("没有这个人");
        await(search, () -> list.getAdapter().getCount() == 0);
        // The empty message is one TextView whose text holds a line break.
        assertTrue(shows(search, "矮油，什么也没有找到\n请减少几个字试试"));
    }

    /** The page of the pager that is shown now. */
    static View day(android.support.v4.view.ViewPager pager) {
        // Measures and lays out at 720 × 1000 px exactly, so pages get their left edges. With no
        // page margin, page i sits at 720·i.
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 1000);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the scroll position; child order
            // need not follow page order.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void theCalendarShowsTheDramasOfADay() throws Exception {
        CalendarUpdateActivity calendar = Robolectric.buildActivity(CalendarUpdateActivity.class,
                CalendarUpdateActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        // it opens on today
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) calendar.findViewById(R.id.pager);
        await(calendar, () -> find(day(pager), "山海传 第3-4集") != null && find(day(pager), "快乐星期六 第13期") != null);
        assertNull(find(day(pager), "城市之光 第10集"));
        // The label uses the current date, formatted in M月d日 with the default time zone.
        assertTrue(shows(calendar, "今天:" + new java.text.SimpleDateFormat("M月d日").format(new java.util.Date())));
        // the next day
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        await(calendar, () -> find(day(pager), "城市之光 第10集") != null);
        assertNull(find(day(pager), "山海传 第3-4集"));
        click(day(pager), "城市之光");
        next(calendar, DramaHomeActivity.class);
    }

    @Test
    public void theFollowPickerFollowsTheChosenStars() throws Exception {
        loginAs("13800000001", "123456");
        String me = UserInfoBean.getInstance().getUserId();
        // The picker opens with state 1 in its intent.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MoreStarDramaActivity.class).putExtra("state", 1);
        MoreStarDramaActivity picker = Robolectric.buildActivity(MoreStarDramaActivity.class, i).setup().get();
        await(picker, () -> shows(picker, "周远") && shows(picker, "快乐星期六"));
        // With nothing chosen, the button stores no follows.
        picker.findViewById(R.id.guanzhu).performClick();
        settle(300);
        assertEquals(0, follows(me, 12) + follows(me, 31));
        for (String name : new String[]{"周远", "快乐星期六", "陈默"}) {
            View cell = (View) find(picker.getWindow().getDecorView(), name).getParent();
            // touxiang is the cell's choose toggle, found next to the name.
            cell.findViewById(R.id.touxiang).performClick();
        }
        // choosing again takes a star back out
        ((View) find(picker.getWindow().getDecorView(), "陈默").getParent()).findViewById(R.id.touxiang).performClick();
        // Three were chosen and one taken back out, leaving 2.
        assertEquals("一键关注 (2)", ((TextView) picker.findViewById(R.id.guanzhu)).getText().toString());
        picker.findViewById(R.id.guanzhu).performClick();
        // The two still chosen are stored as 12 and 31; the one taken back out, 13, is not.
        waitUntil(() -> follows(me, 12) == 1 && follows(me, 31) == 1);
        assertEquals(0, follows(me, 13));
        waitUntil(picker::isFinishing);
    }

    @Test
    public void theActivityListLoadsItsNextPageOnPullUp() throws Exception {
        ActivityListActivity page = Robolectric.buildActivity(ActivityListActivity.class,
                ActivityListActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) page.findViewById(R.id.activity_list_activity_listview);
        ListView list = pull.getRefreshableView();
        // The count includes the pull-to-refresh list's header and footer, hence ≥ 20.
        waitUntil(() -> list.getAdapter().getCount() >= 20);
        int first = list.getAdapter().getCount();
        assertEquals(20 + list.getHeaderViewsCount() + list.getFooterViewsCount(), first);
        // scroll to the end, then drag up past the threshold and let go
        list.setSelection(first - 1);
        pullUp(pull);
        // 7 more rows: the page after the first 20.
        waitUntil(() -> list.getAdapter().getCount() == first + 7);
    }
}
