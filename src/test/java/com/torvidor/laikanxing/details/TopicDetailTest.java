/*
 * Tests the topic detail screens against the test's StubServer, mainly TopicDetailV3Activity and
 * in two cases the older TopicDetailActivity. Static helpers do the shared work. topic opens a
 * topic and waits for it to load, next takes the screen a click started, stored reads the server's
 * lists, and comment, shows and first look at what the page holds. Each test acts through real
 * views or the activity's fields, then waits until the server record and the screen agree.
 * PictureCommentTest reuses several of these helpers.
 */
package com.torvidor.laikanxing.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.HomeActivity;
import com.torvidor.laikanxing.activity.MyCollectActivity;
import com.torvidor.laikanxing.activity.PraiseListActivity;
import com.torvidor.laikanxing.activity.ReportActivity;
import com.torvidor.laikanxing.activity.ShowOnlyBigPicPopupWindow;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.activity.v3.DetailBaseFragmentV3Activity;
import com.torvidor.laikanxing.activity.v3.TopicDetailActivity;
import com.torvidor.laikanxing.activity.v3.TopicDetailV3Activity;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.util.Constants;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The topic detail (DetailBaseFragmentV3Activity's jobs): open from Discover, comment with a face,
 * reply, the empty comment refused, praise, collect, report, share, the praisers and the big picture.
 */
public class TopicDetailTest extends ServerTestBase {

    /**
     * Depth-first search for a shown TextView whose text contains the string; buttons and edit
     * fields count too, being TextViews.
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
     * Like shows, but the whole text must be equal; returns the first such view in depth-first
     * order, or null.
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

    /**
     * Returns the first shown view of the type in depth-first order, the root itself included, or
     * null; used to reach the face GridView inside its panel.
     */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = first(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The activity the given one started (waiting for it), built and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        // A one-element array, because the lambda can write only through an effectively final
        // reference. getNextStartedActivity removes the intent it returns, so the intent must be
        // kept from the call that finds it.
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Unlike Screens.next, this waits for the start, so the screen may be opened some time
        // after the click.
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /**
     * Opens TopicDetailV3Activity for the id and returns only when the header shows some content
     * text and the comment list is not empty.
     */
    static TopicDetailV3Activity topic(long id) throws Exception {
        TopicDetailV3Activity a = Robolectric.buildActivity(TopicDetailV3Activity.class,
                TopicDetailV3Activity.getIntent(RuntimeEnvironment.getApplication(), id)).setup().get();
        waitUntil(() -> ((TextView) a.header.findViewById(R.id.topic_detail_tv_content)).getText().length() > 0
                && !a.commentInfoBeanList.isEmpty());
        return a;
    }

    /**
     * Returns every object in the server's named list whose key matches. Both sides are compared
     * as strings, so a stored 603 and a stored "603" both match the value 603. Objects without the
     * key are skipped, and an absent list gives an empty result.
     */
    static List<JsonObject> stored(String list, String key, long value) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement l = server.data().get(list);
        if (l != null) {
            for (JsonElement e : l.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    /**
     * Sends a down event and, 50 ms later, an up event at (5, 5) through dispatchTouchEvent, so
     * the view's touch handling runs, which performClick would bypass.
     */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void theRouterOpensATopicWithItsTextPicturesAndComments() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // what a Discover row does with a topic (its rows show no text yet)
        JumpToDetailPageUtil.jumpToDetail(home, Constants.SOURCETYPE_TOPIC, 602);
        TopicDetailV3Activity topic = next(home, TopicDetailV3Activity.class);
        View page = topic.getWindow().getDecorView();
        // The page counts as loaded once the topic text, the first comment and the reply with its
        // replied-to comment are all present.
        waitUntil(() -> shows(page, "今天的剧照太美了") && comment(topic, "好美的剧照！") != null
                && comment(topic, "谢谢喜欢").getReplyComment() != null);
        assertTrue(shows(page, "小明"));
        // Topic 602 is expected to have two pictures.
        assertEquals(2, topic.lv_photo_list.getAdapter().getCount());
        // a picture opens big, at its place among the topic's pictures
        topic.lv_photo_list.performItemClick(null, 1, 1);
        ShowOnlyBigPicPopupWindow big = next(topic, ShowOnlyBigPicPopupWindow.class);
        assertTrue(shows(big.getWindow().getDecorView(), "2"));
        // the praise count opens the list of who praised
        topic.findViewById(R.id.layout_praisecount).performClick();
        PraiseListActivity praisers = next(topic, PraiseListActivity.class);
        waitUntil(() -> shows(praisers.getWindow().getDecorView(), "小红"));
    }

    @Test
    public void commentWithAFaceThenReplyAndTheEmptyCommentIsRefused() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup(); // stores the face bags
        // The face panel needs the emoji list that HomeActivity saves under key_all_emoji, so
        // nothing else happens until it is stored.
        waitUntil(() -> com.torvidor.laikanxing.util.v3.SystemSPUtils.getObject(RuntimeEnvironment.getApplication(),
                "key_all_emoji", ArrayList.class) != null);
        loginAs("13800000001", "123456");
        TopicDetailV3Activity topic = topic(603);
        View publish = topic.findViewById(R.id.toolbox_tv_publish);
        // With the box empty, publishing must only show a toast, and the count of 0 stored
        // comments confirms nothing was sent.
        publish.performClick();
        settle(300);
        assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored("comments", "sourceId", 603).size());

        topic.box.getEditTextBox().setText("太搞笑了");
        topic.findViewById(R.id.cb_toolbox_face).performClick();
        // Advances the main looper by 100 ms so the face panel can open.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(topic.box.isShow());
        GridView faces = first(topic.findViewById(R.id.rl_toolbox_face), GridView.class);
        // Face cell 0 inserts its code [2001] after the typed text, so 太搞笑了 becomes 太搞笑了[2001].
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        assertEquals("太搞笑了[2001]", topic.box.getEditTextBox().getText().toString());
        publish.performClick();
        waitUntil(() -> stored("comments", "sourceId", 603).size() == 1);
        assertEquals("太搞笑了[2001]", stored("comments", "sourceId", 603).get(0).get("content").getAsString());
        waitUntil(() -> comment(topic, "太搞笑了[2001]") != null);
        // A successful publish empties the box.
        assertEquals("", topic.box.getEditTextBox().getText().toString());

        // reply: the comment's reply action puts "回复name:" in the box; only the typed text is sent
        CommentInfoBean mine = comment(topic, "太搞笑了[2001]");
        topic.textViewOnClick(mine);
        assertEquals("回复小明:", topic.box.getEditTextBox().getText().toString());
        topic.box.getEditTextBox().append("同意");
        publish.performClick();
        waitUntil(() -> stored("comments", "sourceId", 603).size() == 2);
        // The reply is found by type 1 among source 603's comments, and toCommentId must tie it to
        // the comment replied to.
        JsonObject reply = stored("comments", "type", 1).stream()
                .filter(c -> c.get("sourceId").getAsLong() == 603).findFirst().get();
        assertEquals("同意", reply.get("content").getAsString());
        assertEquals(1, reply.get("type").getAsInt());
        assertEquals(mine.getId(), reply.get("toCommentId").getAsLong());
        // The page must show the reply with its replied-to comment attached.
        waitUntil(() -> comment(topic, "同意") != null && comment(topic, "同意").getReplyComment() != null);
    }

    @Test
    public void cuttingFromAReplyWithoutItsColonKeepsTheRest() throws Exception {
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class,
                TopicDetailActivity.getIntent(RuntimeEnvironment.getApplication(), 603)).setup().get();
        topic.et_publish_content.setControlCommentType(1); // reply mode, as a comment's reply action sets it
        topic.et_publish_content.requestFocus();
        topic.et_publish_content.setText("同意你");
        // Selects index 2 to 3, the last character of 同意你, so cutting it leaves 同意.
        topic.et_publish_content.setSelection(2, 3);
        // The cut goes through the text context-menu action, as a user's cut would.
        topic.et_publish_content.onTextContextMenuItem(android.R.id.cut);
        assertEquals("同意", topic.et_publish_content.getText().toString());
    }

    @Test
    public void aTopicWithoutCreatorShowsItsStarsAvatar() throws Exception {
        // A second server whose data has creatorId removed from its first topic.
        StubServer noCreator = StubServer.start(0, changedData(d ->
                d.getAsJsonArray("topics").get(0).getAsJsonObject().remove("creatorId")));
        // The lkx.server.url property points at the second server only for this test. The finally
        // block points it back at the shared server and stops the second one, so later tests see
        // the shared server again.
        System.setProperty("lkx.server.url", noCreator.baseUrl());
        try {
            TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class,
                    TopicDetailActivity.getIntent(RuntimeEnvironment.getApplication(), 601)).setup().get();
            waitUntil(() -> shows(topic.header, "林青"));
            ImageView head = (ImageView) topic.header.findViewById(R.id.topic_ivhead);
            // Waits until the header avatar holds a round image drawn by Universal Image Loader's
            // CircleBitmapDisplayer.
            waitUntil(() -> head.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable); // the star's picture
            TopicDetailV3Activity v3 = topic(601); // the topic screen that Discover opens
            ImageView v3Head = (ImageView) v3.header.findViewById(R.id.topic_ivhead);
            waitUntil(() -> v3Head.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable);
        } finally {
            System.setProperty("lkx.server.url", server.baseUrl());
            noCreator.stop();
        }
    }

    /**
     * Returns the first comment in the page's list whose content equals the text, or null; entries
     * with null content never match, because equals is called on the argument.
     */
    static CommentInfoBean comment(DetailBaseFragmentV3Activity a, String content) {
        for (CommentInfoBean c : a.commentInfoBeanList) {
            if (content.equals(c.getContent())) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void praiseTheTopicAndPraiseThenUnpraiseAComment() throws Exception {
        loginAs("13800000001", "123456");
        TopicDetailV3Activity topic = topic(602);
        // Topic 602 first shows 9 praises; the tap adds this user's praise, giving 2 stored praise
        // records for 602.
        waitUntil(() -> "9".equals(topic.tv_praise_statistic.getText().toString()));
        tap(topic.findViewById(R.id.video_detail_bottomimg_praise));
        waitUntil(() -> stored("praises", "sourceId", 602).size() == 2);

        waitUntil(() -> comment(topic, "谢谢喜欢") != null);
        // the comment's row as the list builds it
        CommentInfoBean thanks = comment(topic, "谢谢喜欢");
        // Finds the index of that exact object by reference so the adapter can build its row; this
        // relies on the earlier wait having found the comment in the list.
        int at = 0;
        while (topic.commentInfoBeanList.get(at) != thanks) {
            at++;
        }
        // The row is built straight from publicCommentAdapter.getView, with the refreshable list
        // view as parent, so the test holds the very view whose count it reads.
        View row = topic.publicCommentAdapter.getView(at, null,
                topic.infocomment_svnei.getRefreshableView());
        View heart = row.findViewById(R.id.iv_praise_icon);
        heart.performClick();
        // The comment's praise is stored under sourceId 802, and the row's count goes to 1.
        waitUntil(() -> stored("praises", "sourceId", 802).size() == 1);
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_praise_number)).getText().toString());
        heart.performClick(); // a second tap at once is refused as too fast
        assertEquals("您的操作太频繁", ShadowToast.getTextOfLatestToast());
        // 11 seconds of main-looper time pass so the third tap is not refused too; that tap
        // removes the praise and brings the count back to 0.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        heart.performClick();
        waitUntil(() -> stored("praises", "sourceId", 802).isEmpty());
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_praise_number)).getText().toString());
    }

    /**
     * Opens the title bar's popup menu, waits until it shows and returns the given entry from it;
     * every call clicks the title icon again.
     */
    static View menu(TopicDetailV3Activity topic, int entry) throws Exception {
        topic.findViewById(R.id.iv_title_collection).performClick();
        waitUntil(() -> topic.mPopup != null && topic.mPopup.isShowing());
        return topic.mPopup.getContentView().findViewById(entry);
    }

    @Test
    public void collectShowsInMyCollectAndUncollect() throws Exception {
        loginAs("13800000001", "123456");
        TopicDetailV3Activity topic = topic(601);
        menu(topic, R.id.layout_collection).performClick();
        waitUntil(() -> !stored("collections", "sourceId", 601).isEmpty());
        waitUntil(() -> !topic.mPopup.isShowing()); // the collect reply closes the menu
        // MyCollectActivity, opened from the topic, must list the collected topic's title.
        MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class,
                MyCollectActivity.getIntent(topic)).setup().get();
        waitUntil(() -> shows(mine.getWindow().getDecorView(), "林青新剧好看吗"));

        View again = menu(topic, R.id.layout_collection);
        // The same entry now reads 取消收藏, and clicking it removes the stored collection.
        assertEquals("取消收藏", ((TextView) again.findViewById(R.id.tv_collection_text)).getText().toString());
        again.performClick();
        waitUntil(() -> stored("collections", "sourceId", 601).isEmpty());
    }

    @Test
    public void reportSendsTheReasonAndWhatIsReported() throws Exception {
        loginAs("13800000001", "123456");
        TopicDetailV3Activity topic = topic(601);
        menu(topic, R.id.layout_report).performClick();
        ReportActivity report = next(topic, ReportActivity.class);
        report.findViewById(R.id.jubao_check_three).performClick();
        report.findViewById(R.id.jubao_check_one).performClick(); // one reason at a time
        assertFalse(((android.widget.CheckBox) report.findViewById(R.id.jubao_check_three)).isChecked());
        android.widget.EditText why = (android.widget.EditText) report.findViewById(R.id.jubao_et_content);
        why.setText("太短了");
        // submitBtn is called directly with a null view; 太短了 has 3 characters, under the 10
        // required, so only a toast follows.
        report.submitBtn(null);
        assertEquals("请输入举报理由，不得少于10个字", ShadowToast.getTextOfLatestToast());
        // This reason has 15 characters, enough to submit, after which the screen finishes.
        why.setText("这个话题含有不适合的内容请处理");
        report.submitBtn(null);
        waitUntil(() -> report.isFinishing());
        // The first stored report for 601 must carry these values, with reasonType coming from the
        // box checked last.
        JsonObject r = stored("reports", "sourceId", 601).get(0);
        assertEquals("6", r.get("sourceType").getAsString());
        assertEquals("2", r.get("creatorId").getAsString());
        assertEquals("淫秽色情", r.get("reasonType").getAsString());
        assertEquals("这个话题含有不适合的内容请处理", r.get("reason").getAsString());
    }

    @Test
    public void shareGoesThroughTheShareStandInToTheAppsListeners() throws Exception {
        loginAs("13800000001", "123456");
        TopicDetailV3Activity topic = topic(602);
        topic.findViewById(R.id.item_video_deatils_share).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();

        // WeChat: the stand-in answers the listener the app set on the platform (ShareSDKUtils),
        // which shares the server's link as a web page.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // Platform keeps its action listener in a private field named listener; reflection reads
        // the one the app set and then replaces it with a wrapper.
        Field f = Platform.class.getDeclaredField("listener");
        f.setAccessible(true);
        PlatformActionListener app = (PlatformActionListener) f.get(wechat);
        assertTrue(app.getClass().getName().startsWith("com.torvidor.laikanxing.util.ShareSDKUtils"));
        List<HashMap<String, Object>> answers = new ArrayList<>();
        // The wrapper records each result and then calls the app's listener, so the app's own
        // completion handling still runs; errors and cancels are ignored.
        f.set(wechat, new PlatformActionListener() {
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                answers.add(res);
                app.onComplete(p, action, res);
            }
            public void onError(Platform p, int action, Throwable t) { }
            public void onCancel(Platform p, int action) { }
        });
        // Item 0 is expected to share to WeChat, since the result must arrive through that
        // platform's listener.
        panel.getListView().performItemClick(null, 0, 0);
        waitUntil(() -> answers.size() == 1);
        // The result carries the topic's share title and a link ending in /h5/share/6/602.
        assertEquals("山海传剧照分享", answers.get(0).get("title"));
        assertTrue(String.valueOf(answers.get(0).get("url")).endsWith("/h5/share/6/602"));

        // 复制链接: the app's own entry puts the server's link on the clipboard
        topic.findViewById(R.id.item_video_deatils_share).performClick();
        // Waits for a dialog other than the first panel, since each click builds its own.
        waitUntil(() -> ShadowDialog.getLatestDialog() != panel && ShadowDialog.getLatestDialog().isShowing());
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // items.getCount() - 1 picks the last entry of the new panel, and its link must be the
        // clipboard's first item.
        items.performItemClick(null, items.getCount() - 1, 0);
        ClipboardManager cb = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cb.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/h5/share/6/602"));
    }
}
