/*
 * Robolectric tests of push handling: `push` sends the push service's feedback broadcast to the
 * app's own package, and the tests check what the app makes of it. Depending on whether a screen
 * is in front, the app shows a notification, opens a page when that notification is tapped, or
 * lights a tab's red dot. `push` idles the main looper, so the receiver has run before it returns.
 * `tap` drains the started-activity queue before firing the notification's intent, so it returns
 * only the screens that the tap itself started. The custom content carries a `nativeJump` JSON
 * object encoded as a string inside the outer JSON.
 */
package com.torvidor.laikanxing.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.HomeActivity;
import com.torvidor.laikanxing.activity.StarHomeActivity;
import com.torvidor.laikanxing.activity.v3.VideoDetailLocalActivity;
import com.torvidor.laikanxing.activity.v3.TopicDetailV3Activity;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Push messages arriving through the XG stand-in's delivery (a pass-through message with custom content). */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushTest extends ServerTestBase {

    /** Delivers a pass-through message the way the push service does: its feedback broadcast, type "text". */
    static void push(String title, String content, String custom) {
        // The intent is limited to the app's package, so only the app's own receivers get it.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_TEXT)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, title)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, custom));
        // Runs the queued broadcast at once, so each check after `push` sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the push notification with this ticker; returns the screens started until {@code page} is among them. */
    static List<String> tap(String ticker, Class<?> page) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Empty loop body: it discards intents already queued, so the list built below holds only
        // what the tap started.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks the notification up by id 1, so it relies on the app posting push notifications
        // under that id.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals(ticker, n.tickerText.toString());
        n.contentIntent.send();
        List<String> started = new ArrayList<>();
        waitUntil(() -> {
            // Drains every intent queued since the last poll into `started`, in order, so the
            // first entry is the first screen opened.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(i.getComponent().getClassName());
            }
            return started.contains(page.getName());
        });
        return started;
    }

    @Test
    public void inTheBackgroundOrWithNoScreenAPushIsANotificationThatOpensItsPage() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Home must be paused and then stopped in that order, to match the lifecycle of leaving
        // the app.
        home.pause().stop(); // the Home key: the screen is stopped, not destroyed
        push("新花絮", "林青片场花絮", "{\"pushType\":6009,\"nativeJump\":\"{\\\"sourceType\\\":5,\\\"sourceId\\\":\\\"501\\\"}\"}");
        // With home stopped, the push must not show a dialog; the notification tapped next is the
        // only result.
        assertNull(ShadowDialog.getLatestDialog()); // no dialog on the unseen screen
        tap("新花絮: 林青片场花絮", VideoDetailLocalActivity.class);

        home.destroy(); // no screen alive, the process still running
        push("林青", "林青有新动态", "{\"pushType\":6009,\"nativeJump\":\"{\\\"sourceType\\\":13,\\\"sourceId\\\":\\\"11\\\"}\"}");
        List<String> started = tap("林青: 林青有新动态", StarHomeActivity.class);
        // With no activity alive, the tap must start `HomeActivity` before the star page, so the
        // star page sits on top of home.
        assertEquals(HomeActivity.class.getName(), started.get(0)); // the star's page opens over home
    }

    @Test
    public void aPushForATopicOpensItFromTheNotification() throws Exception {
        // Clears the app's record of the foreground activity, so the push is handled as if the app
        // were in the background.
        MyApplication.currentActivity = null; // the app is in the background
        Application app = RuntimeEnvironment.getApplication();
        // the nested jump object comes quoted, as the push service sends it
        push("新剧照", "快来看看", "{\"pushType\":6009,\"nativeJump\":\"{\\\"sourceType\\\":6,\\\"sourceId\\\":\\\"602\\\"}\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新剧照: 快来看看", n.tickerText.toString());

        n.contentIntent.send();
        // A one-element array, so the lambda can store the intent it finds.
        final Intent[] topic = new Intent[1];
        waitUntil(() -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                // Other screens may start too; only the topic intent is kept, and then used to
                // build the activity.
                if (TopicDetailV3Activity.class.getName().equals(i.getComponent().getClassName())) {
                    topic[0] = i;
                }
            }
            return topic[0] != null;
        });
        TopicDetailV3Activity a = Robolectric.buildActivity(TopicDetailV3Activity.class, topic[0]).setup().get();
        // The content is read from the activity's `header` view.
        TextView text = (TextView) a.header.findViewById(R.id.topic_detail_tv_content);
        // The topic's text comes from the server, so the test waits for the load and for the text
        // it holds.
        waitUntil(() -> text.getText().toString().contains("今天的剧照太美了"));
    }

    @Test
    public void aPushForAHotActivityInTheAppLightsTheStarTabDot() throws Exception {
        // The flag is cleared before home is created, so the dot starts hidden.
        SystemSPUtils.setStarTabRedDot(RuntimeEnvironment.getApplication(), false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View dot = home.findViewById(R.id.star_reddot);
        assertEquals(View.GONE, dot.getVisibility());
        push("", "新活动上线", "{\"pushType\":6010}");
        // The dot changes at once because `push` has already run the receiver on the main looper.
        assertEquals(View.VISIBLE, dot.getVisibility());
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty()); // in the app: a red dot, no notification
        // Opening the star tab must hide the dot again.
        home.findViewById(R.id.rb_star).performClick();
        assertEquals(View.GONE, dot.getVisibility());
    }
}
