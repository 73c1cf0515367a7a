package com.torvidor.laikanxing.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.controller.JsTrackerProxy;
import com.letv.controller.PlayContext;
import com.letv.universal.iplay.ISplayer;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.LiveBroadcastDetailActivityTwo;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.activity.v3.VideoDetailLocalActivity;
import com.torvidor.laikanxing.bean.v3.LiveHttpResponseBean;
import com.torvidor.laikanxing.net.NetLive;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The live screen (activity live, SDK mode 4102) and the video screen (VOD, mode 4100) get their
 * play URL from the backend replacement through the player SDK's own lookups, and the SDK's
 * player (LetvPlayer over Robolectric's MediaPlayer) tells them prepared, playing, paused and
 * completed.
 */
public class PlayerTest extends ServerTestBase {

    private Activity host;

    @Before
    public void wifiAndMedia() {
        // The screens start playing by themselves only on Wi-Fi.
        wifi(true);
        // Robolectric's MediaPlayer "plays" any URL it is given: 30 s long, prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** FragmentLive's path: the live's detail from the backend, then JumpToDetailPageUtil's intent in this mode. */
    private LiveBroadcastDetailActivityTwo openLive(String id, int mode) throws Exception {
        final LiveHttpResponseBean[] bean = new LiveHttpResponseBean[1];
        NetLive.getLiveDetail(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                bean[0] = (LiveHttpResponseBean) msg.obj;
            }
        }, id);
        waitFor(() -> bean[0] != null, 30);
        Intent intent = JumpToDetailPageUtil.getBroadcastIntent(host, bean[0]);
        assertEquals(mode, intent.getIntExtra("action_live_mode", -1));
        LiveBroadcastDetailActivityTwo live = Robolectric.buildActivity(LiveBroadcastDetailActivityTwo.class, intent)
                .setup().get();
        createSurface(live);
        return live;
    }

    @Test
    public void activityLivePlaysTheCloudStream() throws Exception {
        LiveBroadcastDetailActivityTwo live = openLive("904", 4101);

        // activity info -> first live on air (L9041) -> its streams -> CDN node -> prepared -> start
        waitFor(() -> player(live) != null && player(live).isPlaying(), 120);
        PlayContext playContext = field(live, "playContext");
        assertEquals("L9041", playContext.getLiveId());
        // the URL the SDK's player was given: the CDN node of the live's first stream
        assertEquals("http://127.0.0.1:" + server.port() + "/cloud/media/S9041_350.flv", field(player(live), "currentUrl"));
        assertEquals(View.GONE, this.<View>field(live, "rl_control_buffer_processing").getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(player(live).getCurrentPosition() >= 2000);

        // the screen's own pause control
        this.<View>field(live, "img_play_control").performClick();
        assertFalse(player(live).isPlaying());
        assertEquals(3, player(live).getStatus());
    }

    @Test
    public void replayResumesAfterPause() throws Exception {
        // A finished live (902) opens the live screen as a replay (mode 4100) of its cloud video.
        LiveBroadcastDetailActivityTwo replay = openLive("902", 4100);
        waitFor(() -> player(replay) != null && player(replay).isPlaying(), 120);

        // pause with the screen's control: the position stays
        View playControl = field(replay, "img_play_control");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        playControl.performClick();
        long pausedAt = player(replay).getCurrentPosition();
        assertTrue(pausedAt >= 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(pausedAt, player(replay).getCurrentPosition());

        // play again: the player's proxy asks the cloud for the play URL again, then goes on from there
        playControl.performClick();
        waitFor(() -> player(replay).isPlaying(), 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(player(replay).getCurrentPosition() >= pausedAt + 2000);
    }

    @Test
    public void theTrackerIsToldHowFarTheReplayHasGot() throws Exception {
        LiveBroadcastDetailActivityTwo replay = openLive("902", 4100);
        waitFor(() -> player(replay) != null && player(replay).isPlaying(), 120);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // position (plus what is buffered ahead) over the 30 s duration, not 0 by integer division
        JsTrackerProxy tracker = field(player(replay), "proxyObserver");
        float percent = tracker.getCurrentPercent();
        assertTrue("percent " + percent, percent >= 0.15f && percent <= 0.3f);
    }

    @Test
    public void videoPlaysPausesAndEnds() throws Exception {
        // The video list's path: JumpToDetailPageUtil fetches the video and opens its detail screen.
        JumpToDetailPageUtil.jumpToVideoDetail(host, 501);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null, 30);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoDetailLocalActivity.class.getName(), intent.getComponent().getClassName());
        VideoDetailLocalActivity video = Robolectric.buildActivity(VideoDetailLocalActivity.class, intent).setup().get();
        waitFor(() -> createSurface(video), 30);

        // GPC media info (uu=stubuu, vu=stubvu501) -> definitions -> play URL -> prepared -> start
        waitFor(() -> player(video) != null && player(video).isPlaying(), 120);
        PlayContext playContext = field(video, "playContext");
        String url = field(player(video), "currentUrl");
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/cloud/media/stubvu501_mp4_350.mp4?vu=stubvu501&"));
        assertEquals(2, playContext.getDefinationsMap().size());
        assertEquals("/00:30", this.<TextView>field(video, "tv_played_time_duration").getText().toString());
        assertEquals(View.GONE, this.<View>field(video, "rl_control_buffer_processing").getVisibility());

        View playControl = field(video, "img_play_control");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        playControl.performClick();
        assertFalse(player(video).isPlaying());
        long pausedAt = player(video).getCurrentPosition();
        assertTrue(pausedAt >= 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(pausedAt, player(video).getCurrentPosition());

        playControl.performClick();
        assertTrue(player(video).isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(player(video).isComplete());
        assertEquals(View.VISIBLE, this.<View>field(video, "view_player_vod_end_mask").getVisibility());
        assertEquals("播放已结束，点击重新播放", this.<TextView>field(video, "live_play_status_tip").getText().toString());
    }

    /** Robolectric composes no surfaces: the system's "surface created" is told to the player view. */
    private static boolean createSurface(Activity activity) {
        SurfaceView view = find(activity.getWindow().getDecorView());
        if (view == null) {
            return false;
        }
        SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 1080, 608);
        }
        return true;
    }

    private static SurfaceView find(View v) {
        if (v instanceof SurfaceView) {
            return (SurfaceView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SurfaceView s = find(((ViewGroup) v).getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    private ISplayer player(Activity activity) {
        return field(activity, "player");
    }

    @SuppressWarnings("unchecked")
    private <T> T field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /**
     * The SDK's cloud lookups run on worker threads (each first waits about 2 s for its JS filter,
     * which is not there) and answer through the main looper: runs it until the condition holds.
     */
    private static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + seconds + " s");
            }
            Thread.sleep(50);
        }
    }
}
