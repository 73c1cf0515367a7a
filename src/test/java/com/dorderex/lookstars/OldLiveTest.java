/*
 * Runs the older live detail screen end to end against the backend replacement. It fetches the
 * live list through NetLive on a main-looper handler, picks the live with source id 904 and builds
 * the detail screen's intent from that bean. It checks the header, the title and the first comment
 * row, then gives the player's SurfaceView a surface by calling each registered holder callback.
 * Finally it runs the main looper until the player reports state 2 and checks state 3 after a
 * pause. The helpers read a view's text, find the first SurfaceView depth-first and read a private
 * field by reflection.
 */
package com.dorderex.lookstars;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderex.lookstars.activity.LiveBroadcastDetailActivity;
import com.dorderex.lookstars.bean.LiveBean;
import com.dorderex.lookstars.net.NetLive;
import com.lecloud.skin.actionlive.MultLivePlayCenter;
import com.torvidor.laikanxing.ServerTestBase;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The older live screen: opened from a live of the older live list, it shows the live and its comments and plays the activity live. */
public class OldLiveTest extends ServerTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void liveShowsItsDetailAndCommentsAndPlays() throws Exception {
        // Sets a connected Wi-Fi network as the active one, so code that checks connectivity finds
        // one.
        wifi(true);
        // Gives every data source the shadow player sees media info, with a duration of 30000 ms
        // and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));

        // the older live list's request (FragmentLive), then the intent it builds for an on-air live
        final List<LiveBean>[] lives = new List[1];
        // The one-element array lets the anonymous handler hand the list back. The handler is
        // bound to the main looper, so the message only arrives when that looper is idled, which
        // waitUntil does.
        NetLive.getLive(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                lives[0] = (List<LiveBean>) msg.obj;
            }
        }, 0);
        // waitUntil idles the main looper every round and fails after 10 s if no list has arrived.
        waitUntil(() -> lives[0] != null);
        LiveBean b = null;
        // The last bean with id 904 wins. If none matches, b stays null and building the intent
        // below throws a NullPointerException.
        for (LiveBean l : lives[0]) {
            if (l.getSourceId() == 904) {
                b = l;
            }
        }
        // The intent takes the bean's fields in this order, with counts turned into strings and
        // only the first picture URL. An empty picture list would throw here.
        ActivityController<LiveBroadcastDetailActivity> c = Robolectric.buildActivity(LiveBroadcastDetailActivity.class,
                LiveBroadcastDetailActivity.getIntent(RuntimeEnvironment.getApplication(), String.valueOf(b.getSourceId()),
                        b.getLiveUrl(), b.getStarId(), b.getStarName(), b.getTitle(), String.valueOf(b.getCommentNumber()),
                        String.valueOf(b.getPraiseNumber()), b.getStarHeadUrl(), b.getLiveTime(), b.getPictureUrlList().get(0)));
        // setup takes the screen through create, start and resume and makes it visible.
        LiveBroadcastDetailActivity a = c.setup().get();
        assertEquals("周远", text(a, R.id.live_tv_name));
        // The name is asserted right after setup, but the title and the comments are only checked
        // after waiting, since they arrive through the looper.
        waitUntil(() -> "周远新歌首唱多机位直播".equals(text(a, R.id.tv_live_broadcast_title)));
        ListView comments = (ListView) a.findViewById(R.id.commentpublic_lv);
        waitUntil(() -> comments.getAdapter().getCount() > 0);
        // Passing no convertView makes the adapter build the first row fresh, so its text can be
        // read.
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("现场好热闹", ((TextView) row.findViewById(R.id.comment_content)).getText().toString());

        // the player view gets its surface: activity A904 -> its live on air -> stream -> playing
        SurfaceView surface = find(a.findViewById(R.id.layout_player));
        // Robolectric creates no real surface, so each callback on the fake holder is told one was
        // created, as a device would do.
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        // Reads the private mPlayerView field, since the screen gives no other access to the
        // player.
        MultLivePlayCenter player = field(a, "mPlayerView");
        // Uses its own 60 s loop rather than waitUntil's 10 s limit. Each round idles the main
        // looper and sleeps 50 ms so worker threads can answer.
        long end = System.currentTimeMillis() + 60000;
        while (player.getCurrentPlayState() != 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // If the loop ran out of time, this assertion reports the state the player reached.
        assertEquals(2, player.getCurrentPlayState());
        assertEquals(View.GONE, a.findViewById(R.id.live_ll_buffer_processing).getVisibility());
        // Pausing the activity is expected to move the player from state 2 to state 3.
        c.pause();
        assertEquals(3, player.getCurrentPlayState());
        c.destroy();
    }

    private static String text(LiveBroadcastDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, in child order: it returns the first SurfaceView met, or null if the tree has
     * none.
     */
    private static SurfaceView find(View v) {
        if (v instanceof SurfaceView) {
            return (SurfaceView) v;
        }
        // The instanceof test in the loop condition skips leaf views, so they fall through to
        // null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SurfaceView s = find(((ViewGroup) v).getChildAt(i));
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses, and throws
        // NoSuchFieldException otherwise.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The unchecked cast fails only where the caller assigns the value, as a
        // ClassCastException.
        return (T) f.get(o);
    }
}
