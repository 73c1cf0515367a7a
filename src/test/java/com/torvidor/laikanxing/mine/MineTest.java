/*
 * Robolectric UI tests for the Mine tab and the pages it opens, each checked against the live JSON
 * data of the shared test server that `server.data()` exposes. Most tests log in as `ME`, open one
 * screen, and poll with `waitUntil` until the asynchronous loads land. They then compare what is
 * on screen, the intents that were started, or the records the server changed. The helpers above
 * the tests read server rows, read and search the view tree, tap list rows and advance the main
 * looper's clock. The last two tests point the `lkx.server.url` system property elsewhere and put
 * it back in `finally`, because every other page and test reads that property.
 */
package com.torvidor.laikanxing.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.CommentDialog;
import com.torvidor.laikanxing.activity.HomeActivity;
import com.torvidor.laikanxing.activity.MoreStarDramaActivity;
import com.torvidor.laikanxing.activity.MyCollectActivity;
import com.torvidor.laikanxing.activity.MyCommendActivity;
import com.torvidor.laikanxing.activity.MyFocusActivity;
import com.torvidor.laikanxing.activity.MyInformationActivity;
import com.torvidor.laikanxing.activity.MyReceivePraiseActivity;
import com.torvidor.laikanxing.activity.PersonalHomeActivity;
import com.torvidor.laikanxing.activity.PraiseListActivity;
import com.torvidor.laikanxing.activity.StarHomeActivity;
import com.torvidor.laikanxing.activity.TipMessageActivity;
import com.torvidor.laikanxing.activity.v3.TopicDetailV3Activity;
import com.torvidor.laikanxing.activity.v3.VideoDetailLocalActivity;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The Mine tab and the personal pages it opens, logged in as 13800000001 (小明, user 1). */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineTest extends ServerTestBase {

    /**
     * Login phone number shared with SettingsTest; it belongs to user id 1, which is why the
     * filters below use "1".
     */
    static final String ME = "13800000001";

    /** Rows of the server list whose field equals the value. */
    static List<JsonObject> rows(String list, String field, String value) {
        // Builds a fresh list on each call from the live server data, so a `waitUntil` that calls
        // this can see changes the app makes on the server.
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : server.data().getAsJsonArray(list)) {
            JsonElement f = e.getAsJsonObject().get(field);
            // Rows without the field are skipped, and values are compared as strings, so a JSON
            // number 1 matches "1".
            if (f != null && f.getAsString().equals(value)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static String text(Activity a, int id) {
        // Casts, so the id must name a `TextView` in the activity's current layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first for a `TextView` whose text contains the substring and that
     * `isShown()`, which needs it and every ancestor to be visible and attached, so text sitting
     * on a hidden pager page does not count.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        // A `TextView` that fails the check falls through to here and returns false, since it is
        // not a `ViewGroup`; only containers are searched further.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static <T extends Activity> T open(Class<T> c) {
        // `setup()` drives the activity through create, start, resume and visible, so its layout
        // exists and its first requests are sent.
        return Robolectric.buildActivity(c).setup().get();
    }

    /** Lays the list out and taps its row (list position, header rows included). */
    static void tapRow(ListView list, int position) throws Exception {
        // Lets the list lay out first; before layout `getChildAt` has no child to return.
        settle(100);
        // Children are indexed from the first visible position, so the row must be on screen: with
        // position 1 and first visible 0 this is child 1.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** waitUntil, letting the clock run too (the pager scrolls to a tab before showing it). */
    static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        waitUntil(() -> {
            // Each poll moves the paused main looper forward 50 ms, so delayed posts such as the
            // pager's scroll run; plain `waitUntil` is used where nothing waits on the clock.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return condition.call();
        });
    }

    static Intent next(Activity a) {
        // Removes the intent from the queue, so a second call returns the next one started, or
        // null.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void mineTabCountersMatchTheServer() throws Exception {
        loginAs(ME, "123456");
        HomeActivity home = open(HomeActivity.class);
        ((RadioButton) home.findViewById(R.id.rb_mine)).performClick();
        // The user name is the sign that the Mine tab has loaded the profile, so the counters
        // below are read only after it arrives.
        waitUntil(() -> text(home, R.id.tv_user_name).equals("小明"));
        // Expected counts are read from the server, so the test follows the fixture data instead
        // of hard-coding totals.
        assertEquals("话题 / " + rows("topics", "creatorId", "1").size(), text(home, R.id.text_topic));
        assertEquals("评论 / " + rows("comments", "userId", "1").size(), text(home, R.id.text_comment));
        assertEquals("关注 / " + rows("follows", "userId", "1").size(), text(home, R.id.attention));
        // 小红's comment on 小明's topic 602 and her praise of it
        assertEquals("1", text(home, R.id.tv_get_commend_num));
        assertEquals("1", text(home, R.id.tv_praise_num));

        // Each click's intent is consumed by `next` before the following click, so the second
        // `next` gets the personal-home intent and not the collect one.
        home.findViewById(R.id.ll_my_collect).performClick();
        assertEquals(MyCollectActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.rl_head_bg).performClick();
        Intent own = next(home);
        assertEquals(PersonalHomeActivity.class.getName(), own.getComponent().getClassName());
        // The own page is opened with a long extra "ID"; the 0 default makes a missing extra fail
        // the check.
        assertEquals(1L, own.getLongExtra("ID", 0));
    }

    @Test
    public void myCollectListsTheServersItemsAndOpensThem() throws Exception {
        loginAs(ME, "123456");
        MyCollectActivity a = open(MyCollectActivity.class);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.re_mycollect)).getRefreshableView();
        int held = rows("collections", "userId", "1").size();
        // Header rows are subtracted so that only collection items are compared with the server's
        // count for user 1.
        waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == held);
        settle(100);
        assertTrue(shows(list, "山海传预告"));
        // Position 1 counts the header rows, per `tapRow`, so this taps the first item after the
        // header.
        tapRow(list, 1);
        // The activity is started asynchronously after the tap, so the test peeks without
        // consuming until one is queued.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent video = next(a);
        assertEquals(VideoDetailLocalActivity.class.getName(), video.getComponent().getClassName());
    }

    @Test
    public void myFocusListsFollowsOpensAStarAndUnfollows() throws Exception {
        loginAs(ME, "123456");
        MyFocusActivity a = open(MyFocusActivity.class);
        SwipeMenuListView list = (SwipeMenuListView) a.findViewById(R.id.lv_activity_my_focus);
        // The adapter is set only after the load, hence the null check; this list has no header,
        // so row 0 below is the first follow.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows("follows", "userId", "1").size());
        settle(100);
        assertTrue(shows(list, "林青") && shows(list, "山海传"));

        tapRow(list, 0);
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(StarHomeActivity.class.getName(), next(a).getComponent().getClassName());

        a.findViewById(R.id.iv_focus_more_star).performClick();
        Intent more = next(a);
        assertEquals(MoreStarDramaActivity.class.getName(), more.getComponent().getClassName());
        // The "more" button passes an int extra "state" of 1; the 0 default makes a missing extra
        // fail.
        assertEquals(1, more.getIntExtra("state", 0));

        // Opens the swipe menu of row 0 so that its buttons appear among the list's touchable
        // views.
        list.openMenu(0);
        View unfollow = null;
        // If more than one touchable has the unfollow text, the last one found wins.
        for (View v : list.getTouchables()) {
            if (v instanceof TextView && "取消关注".equals(((TextView) v).getText().toString())) {
                unfollow = v;
            }
        }
        assertNotNull(unfollow);
        unfollow.performClick();
        // Success is judged on the server first, by the follow of star 11 being gone, and only
        // then on the list.
        waitUntil(() -> rows("follows", "starId", "11").isEmpty());
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(shows(list, "林青"));
    }

    @Test
    public void receivedPraisesAreListedReadAndOpenTheTopic() throws Exception {
        loginAs(ME, "123456");
        MyReceivePraiseActivity a = open(MyReceivePraiseActivity.class);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.mycolloct)).getRefreshableView();
        // Besides the two rows, the page must have marked exactly one praise as read on the
        // server, so this waits on both.
        waitUntil(() -> list.getAdapter().getCount() == 2 && rows("praises", "read", "true").size() == 1);
        settle(100);
        assertTrue(shows(list, "小红") && shows(list, "山海传剧照分享"));
        // No wait is needed here: the asserted intent is queued by the click itself.
        tapRow(list, 1);
        Intent topic = next(a);
        assertEquals(TopicDetailV3Activity.class.getName(), topic.getComponent().getClassName());
    }

    @Test
    public void noticesAreListedAndMarkedRead() throws Exception {
        loginAs(ME, "123456");
        TipMessageActivity a = open(TipMessageActivity.class);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.mycolloct)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
        settle(100);
        assertTrue(shows(list, "系统公告") && shows(list, "活动通知"));
        // Opening the page must mark the second bulletin read; the server records this as a
        // `readBy` field on it.
        waitUntil(() -> server.data().getAsJsonArray("bulletins").get(1).getAsJsonObject().has("readBy"));
    }

    @Test
    public void ownPersonalHomeShowsTabsAndEditsProfile() throws Exception {
        loginAs(ME, "123456");
        // Uses the activity's own intent factory with the logged-in user's id, which makes this
        // the user's own home.
        Intent i = PersonalHomeActivity.getIntent(RuntimeEnvironment.getApplication(), "1");
        PersonalHomeActivity a = Robolectric.buildActivity(PersonalHomeActivity.class, i).setup().get();
        waitUntil(() -> text(a, R.id.topview_person_home_text_username).equals("小明"));
        // The topic tab is shown first, so one of the user's topic titles appears in the pager
        // without a click.
        waitUntil(() -> shows(a.findViewById(R.id.viewPager_topic), "山海传剧照分享"));
        a.findViewById(R.id.textView_PersonHome_attention).performClick();
        // `until` is used because the pager scrolls to the attention tab over time before the fans
        // label is shown.
        until(() -> shows(a.findViewById(R.id.viewPager_topic), "粉丝"));
        View edit = a.findViewById(R.id.topview_person_home_edit);
        // Only the own home shows the edit button; the second page, for user 2, must hide it with
        // `GONE`.
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        assertEquals(MyInformationActivity.class.getName(), next(a).getComponent().getClassName());

        Intent other = PersonalHomeActivity.getIntent(RuntimeEnvironment.getApplication(), "2");
        PersonalHomeActivity b = Robolectric.buildActivity(PersonalHomeActivity.class, other).setup().get();
        waitUntil(() -> text(b, R.id.topview_person_home_text_username).equals("小红"));
        assertEquals(View.GONE, b.findViewById(R.id.topview_person_home_edit).getVisibility());
    }

    @Test
    public void anotherUsersPersonalHomeListsHerCommentsOnTheReplyTab() throws Exception {
        loginAs(ME, "123456");
        // 小红 praised 小明's topic 602: the praisers' grid opens her personal home
        PraiseListActivity praisers = Robolectric.buildActivity(PraiseListActivity.class,
                PraiseListActivity.getIntent(RuntimeEnvironment.getApplication(), Constants.SOURCETYPE_TOPIC, "602")).setup().get();
        GridView grid = ((PullToRefreshGridView) praisers.findViewById(R.id.praise_girdview)).getRefreshableView();
        // Only one user praised topic 602, so the grid holds one cell.
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        // Clicks with a null view; only the position matters to the click handling here.
        grid.performItemClick(null, 0, 0);
        // The intent the grid started is used as is, so the personal home gets exactly the extras
        // the grid put in.
        PersonalHomeActivity b = Robolectric.buildActivity(PersonalHomeActivity.class, next(praisers)).setup().get();
        b.findViewById(R.id.textView_PersonHome_reply).performClick();
        // her comment on a video (not one to 小明)
        until(() -> shows(b.findViewById(R.id.viewPager_topic), "花絮很有趣"));
    }

    @Test
    public void openingReceivedCommentsReadsThemAndClearsTheMineRedDot() throws Exception {
        loginAs(ME, "123456");
        // The preference is set before `HomeActivity` is created, so the home screen starts with
        // the Mine dot shown.
        SystemSPUtils.setCommentRedDot(RuntimeEnvironment.getApplication(), true);
        HomeActivity home = open(HomeActivity.class);
        View dot = home.findViewById(R.id.my_reddot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        MyCommendActivity a = open(MyCommendActivity.class);
        // Opening received comments must mark comment 801 read on the server; the dot check
        // follows only once that has happened.
        waitUntil(() -> rows("comments", "id", "801").get(0).get("read").getAsBoolean());
        // The home activity is still alive, so its dot must be hidden in place and the stored flag
        // cleared as well.
        assertEquals(View.GONE, dot.getVisibility());
        assertFalse(SystemSPUtils.getCommentRedDot(home));
    }

    @Test
    public void replyToAReceivedCommentIsStoredAndItsRowOpensTheTopic() throws Exception {
        loginAs(ME, "123456");
        MyCommendActivity a = open(MyCommendActivity.class);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.mycolloct)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        settle(100);
        assertTrue(shows(list, "好美的剧照") && shows(list, "小明 : 山海传剧照分享"));
        // Child 1 is the second row laid out; its own reply button opens the comment dialog for
        // that comment.
        list.getChildAt(1).findViewById(R.id.my_commend_item_reply_button).performClick();
        settle(100);
        // The dialog is a fragment added under the tag "commentDialog"; its views live in the
        // dialog's window, not in the activity's.
        CommentDialog dialog = (CommentDialog) a.getSupportFragmentManager().findFragmentByTag("commentDialog");
        View pop = dialog.getDialog().getWindow().getDecorView();
        ((EditText) pop.findViewById(R.id.pop_et_return_content)).setText("谢谢你");
        pop.findViewById(R.id.pop_tv_return_send).performClick();
        waitUntil(() -> !rows("comments", "content", "谢谢你").isEmpty());
        JsonObject reply = rows("comments", "content", "谢谢你").get(0);
        // Joins the `JsonElement`s with `toString`, so each field must be a JSON number: a string
        // would add quotes. The reply is expected as type 1, to comment 801, to user 2, from user
        // 1, on source 602.
        assertEquals("1/801/2/1/602", reply.get("type") + "/" + reply.get("toCommentId") + "/" + reply.get("toUserId")
                + "/" + reply.get("userId") + "/" + reply.get("sourceId"));

        tapRow(list, 1);
        Intent topic = next(a);
        assertEquals(TopicDetailV3Activity.class.getName(), topic.getComponent().getClassName());
    }

    @Test
    public void aPullDownOfReceivedCommentsOrCollectionsThatCannotReachTheServerEndsItsRefreshWithTheEmptyPrompt() throws Exception {
        loginAs(ME, "123456");
        PullToRefreshListView comments = (PullToRefreshListView) open(MyCommendActivity.class).findViewById(R.id.mycolloct);
        PullToRefreshListView collections = (PullToRefreshListView) open(MyCollectActivity.class).findViewById(R.id.re_mycollect);
        // Both lists must first hold their two server rows, so the later checks show those rows
        // were cleared, not merely never loaded.
        waitUntil(() -> comments.getRefreshableView().getAdapter().getCount() == 2
                && collections.getRefreshableView().getAdapter().getCount() == 2);
        // nothing listens on port 1: the request fails as with no network
        System.setProperty("lkx.server.url", "http://127.0.0.1:1");
        try {
            // Each list is refreshed and awaited in turn; the lambda can capture `pull` because
            // the loop variable is effectively final.
            for (PullToRefreshListView pull : new PullToRefreshListView[] {comments, collections}) {
                pull.setRefreshing();
                waitUntil(() -> !pull.isRefreshing());
            }
        } finally {
            // Runs even when a wait throws, so later pages and tests reach the shared server
            // again.
            System.setProperty("lkx.server.url", server.baseUrl());
        }
        settle(100); // the old rows are gone and each list shows its empty prompt
        assertFalse(shows(comments.getRefreshableView(), "好美的剧照") || shows(collections.getRefreshableView(), "山海传预告"));
        // Both empty views must be shown: a failed pull-down has to leave the empty prompt, not a
        // spinner or stale rows.
        assertTrue(comments.getRefreshableView().getEmptyView().isShown() && collections.getRefreshableView().getEmptyView().isShown());
    }

    @Test
    public void aPullUpOnNoReceivedCommentsOrCollectionsEndsItsRefresh() throws Exception {
        // A second server is started from the shared data with the received comments and
        // collections emptied.
        StubServer empty = StubServer.start(0, changedData(d -> {
            d.add("comments", new JsonArray());
            d.add("collections", new JsonArray());
        }));
        // Set before login, so the login and both pages talk to the empty server.
        System.setProperty("lkx.server.url", empty.baseUrl());
        try {
            loginAs(ME, "123456");
            PullToRefreshListView comments = (PullToRefreshListView) open(MyCommendActivity.class).findViewById(R.id.mycolloct);
            PullToRefreshListView collections = (PullToRefreshListView) open(MyCollectActivity.class).findViewById(R.id.re_mycollect);
            settle(500); // the empty first pages have come
            for (PullToRefreshListView pull : new PullToRefreshListView[] {comments, collections}) {
                // The test passes only if each pull-up's refresh ends; `waitUntil` fails
                // otherwise.
                pullUp(pull);
                waitUntil(() -> !pull.isRefreshing());
            }
        } finally {
            // The property is restored before the server is stopped, and in `finally`, so a
            // failure here cannot leave other tests pointed at a dead server.
            System.setProperty("lkx.server.url", server.baseUrl());
            empty.stop();
        }
    }
}
