/*
 * Calls the app's network helpers directly, without screens, and waits for their answers on the
 * main looper. Answers stores each posted message by its what code and hands it out once, checking
 * arg1 is 0, so one test can chain requests: read a video, praise and comment on it, read it again
 * and list its comments. The other test breaks the stored token and waits for the app's own
 * handling of the server's refusal to log the user out and replace the token.
 */
package com.torvidor.laikanxing.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.os.Handler;
import android.os.Message;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.bean.PraiseHttpRequestBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.bean.v3.VideoDetailBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetDiscover;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.net.NetPraise;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Endpoint groups that no screen test posts to and reads back (the video group), and the server's
 * answer to a stale token that the app's NetHandler turns into a logout. The other groups are
 * covered by the screen tests (account, mine, stars, details, publish, live, shop, start).
 */
public class EndpointGroupsTest extends ServerTestBase {

    /** Collects the answers that the app's request threads post to the main looper. */
    static final class Answers extends Handler {
        /**
         * Keyed by message code; a later answer with the same code replaces an unread earlier one.
         */
        final java.util.Map<Integer, Message> got = new java.util.HashMap<>();

        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message after dispatch, so a copy is stored, keeping its
            // fields intact until take reads them.
            got.put(msg.what, Message.obtain(msg));
        }

        /**
         * Waits for the answer with this code, removes it so a later take with the same code waits
         * for a fresh answer, and requires arg1 0.
         */
        Object take(int what) throws Exception {
            waitUntil(() -> got.containsKey(what));
            Message m = got.remove(what);
            assertEquals("arg1 of " + what, 0, m.arg1);
            return m.obj;
        }
    }

    private static VideoDetailBean video(Answers a, long id) throws Exception {
        NetDiscover.getVideoNoParse(a, id);
        // The detail is fetched as a raw string and parsed separately, using the raw-string
        // variant of the request.
        return NetDiscover.parseVideo((String) a.take(RequestThread.videoDetails));
    }

    @Test
    public void praiseAndCommentOnAVideoAreReadBackInItsDetailsAndComments() throws Exception {
        loginAs("13800000001", "123456");
        Answers a = new Answers();
        VideoDetailBean before = video(a, 502);

        PraiseHttpRequestBean praise = new PraiseHttpRequestBean();
        praise.setNumber(3);
        praise.setSourceId(502);
        praise.setSourceType(Constants.SOURCETYPE_VIDEO);
        praise.setToUserId("0");
        // Praise number 3 raises the video's praise count by 3, which the reread checks.
        NetPraise.praise(praise, a);
        assertEquals("true", a.take(RequestThread.praise));
        NetMine.createComment(a, "预告好看", 502, Constants.SOURCETYPE_VIDEO, 0, 0, 0, 1);
        a.take(RequestThread.createComment);

        VideoDetailBean after = video(a, 502);
        assertEquals(before.getPraiseNumber() + 3, after.getPraiseNumber());
        assertEquals(before.getCommentNumber() + 1, after.getCommentNumber());
        NetMine.getComments(a, Constants.SOURCETYPE_VIDEO, 502, 0);
        @SuppressWarnings("unchecked")
        List<CommentInfoBean> comments = (List<CommentInfoBean>) a.take(RequestThread.getComments);
        // The new comment is last in the returned list.
        assertEquals("预告好看", comments.get(comments.size() - 1).getContent());
    }

    @Test
    public void aStaleTokenIsAnswered403AndTheAppLogsOutAndTakesADeviceToken() throws Exception {
        loginAs("13800000001", "123456");
        // Replacing the token makes the next request carry a token the server no longer accepts.
        UserInfoBean.getInstance().setToken("stale");
        boolean[] succeeded = {false};
        NetMine.getUserInfoBasic(new NetHandler(RuntimeEnvironment.getApplication()) {
            @Override
            public void handleSuccess(Message msg) {
                succeeded[0] = true;
            }
        });
        // User id "0" is what the logout leaves behind, so the test waits for it.
        waitUntil(() -> "0".equals(UserInfoBean.getInstance().getUserId()));
        assertFalse(MyApplication.isLogin);
        assertFalse(succeeded[0]);
        String token = UserInfoBean.getInstance().getToken();
        assertNotEquals("stale", token);
        // The new token differs from "stale" and is 32 characters long.
        assertEquals(32, token.length());
    }
}
