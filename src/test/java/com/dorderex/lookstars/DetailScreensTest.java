/*
 * Robolectric tests that open each detail screen with its id and wait for the text loaded from the
 * stub server to appear. The tests also cover a push click routed to the news detail and a failed
 * picture download. Screen loads are asynchronous, so checks poll with waitUntil. An assertion
 * made right after setup covers only what comes from the intent itself.
 */
package com.dorderex.lookstars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.dorderex.lookstars.activity.AdvisoryDetailActivity;
import com.dorderex.lookstars.activity.HuaTiDetailActivity;
import com.dorderex.lookstars.activity.OnePictureDetailActivity;
import com.dorderex.lookstars.activity.PhotoAlbumsDetailActivity;
import com.dorderex.lookstars.activity.ShowBigPicPopupWindow;
import com.dorderex.lookstars.activity.TripDetailActivity;
import com.torvidor.laikanxing.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The older version's detail screens (news, schedule, topic, album): each loads its item and its comments. */
public class DetailScreensTest extends ServerTestBase {

    /**
     * id is a long parameter, so putExtra stores a long extra. An int literal such as 101 is
     * widened, and screens reading a long extra find it.
     */
    private static <T extends Activity> T open(Class<T> c, long id) {
        Intent i = new Intent(RuntimeEnvironment.application, c).putExtra("id", id);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void newsDetailShowsTheArticle() throws Exception {
        AdvisoryDetailActivity a = open(AdvisoryDetailActivity.class, 101);
        waitUntil(() -> "林青出席活动".equals(text(a, R.id.video_detail_tv_title)));
    }

    @Test
    public void scheduleDetailShowsTheTrip() throws Exception {
        TripDetailActivity a = open(TripDetailActivity.class, 201);
        waitUntil(() -> "山海传开播".equals(text(a, R.id.trip_detail_tv_title)));
    }

    @Test
    public void topicDetailShowsTheTopic() throws Exception {
        HuaTiDetailActivity a = open(HuaTiDetailActivity.class, 601);
        waitUntil(() -> text(a, R.id.huati_detail_tv_content).contains("林青的新剧"));
    }

    @Test
    public void photoDetailShowsThePhotoAndItsAlbum() throws Exception {
        // The photo travels in the intent, so its summary is shown at once and asserted without
        // waiting. The comment count needs a server reply and is polled.
        com.dorderex.lookstars.bean.PhotoInfoBean photo = new com.dorderex.lookstars.bean.PhotoInfoBean();
        photo.setId(401);
        photo.setSummary("写真一");
        Intent i = new Intent(RuntimeEnvironment.application, OnePictureDetailActivity.class)
                .putExtra("photoInfoBean", photo).putExtra("sourceId", 301L);
        OnePictureDetailActivity a = Robolectric.buildActivity(OnePictureDetailActivity.class, i).setup().get();
        assertEquals("写真一", text(a, R.id.onepicture_detail_tv_content));
        waitUntil(() -> text(a, R.id.comment_num).startsWith("评论"));
    }

    @Test
    public void pushedNewsOpensItsDetail() throws Exception {
        // Builds the push library's click feedback broadcast. Its custom content JSON carries the
        // source id 101, which must end up as the news detail's id.
        Intent click = new Intent(com.tencent.android.tpush.XGPushBaseReceiver.ACTION_FEEDBACK)
                .putExtra("type", "click").putExtra("actionType", 0L)
                .putExtra("customContent", "{\"type\":\"6007\",\"sourceType\":\"1\",\"sourceId\":\"101\"}");
        new com.dorderex.lookstars.receiver.MessageReceiver().onReceive(RuntimeEnvironment.application, click);
        // The receiver starts the screen through the application context, so the intent is read
        // from the application's shadow rather than an activity's.
        Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.application).getNextStartedActivity();
        assertEquals(AdvisoryDetailActivity.class.getName(), next.getComponent().getClassName());
        AdvisoryDetailActivity a = Robolectric.buildActivity(AdvisoryDetailActivity.class, next).setup().get();
        waitUntil(() -> "林青出席活动".equals(text(a, R.id.video_detail_tv_title)));
    }

    @Test
    public void aFailedPictureDownloadDoesNotCrash() throws Exception {
        // Wi-Fi on and storage mounted, so the download is attempted and reaches the missing file.
        wifi(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        com.dorderex.lookstars.bean.PhotoInfoBean photo = new com.dorderex.lookstars.bean.PhotoInfoBean();
        photo.setPictureUrl(server.baseUrl() + "/gone.png"); // no such picture: the download fails
        Intent i = new Intent(RuntimeEnvironment.application, ShowBigPicPopupWindow.class)
                .putExtra("beans", new java.util.ArrayList<>(java.util.Arrays.asList(photo)));
        ShowBigPicPopupWindow a = Robolectric.buildActivity(ShowBigPicPopupWindow.class, i).setup().get();
        // A one-element array, because the lambda below may only capture effectively final locals
        // but must still record the exception.
        Throwable[] crash = new Throwable[1];
        // The default handler sees exceptions thrown on any thread, including the download's. The
        // finally restores it so later tests are unaffected even on failure.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            a.findViewById(R.id.show_bigpic_download).performClick();
            // Gives the failing download time to run before checking.
            settle(2000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The message shows the caught exception, or "null" when none was caught.
        assertNull(String.valueOf(crash[0]), crash[0]);
    }

    @Test
    public void albumDetailShowsTheAlbumAndItsPhotos() throws Exception {
        PhotoAlbumsDetailActivity a = open(PhotoAlbumsDetailActivity.class, 301);
        waitUntil(() -> "林青写真".equals(text(a, R.id.photo_detail_tv_title)));
        android.widget.GridView grid = (android.widget.GridView) a.findViewById(R.id.photo_detail_gv_img);
        // The grid's row count comes from the album's photo reply, which lands after the title, so
        // it is polled separately.
        waitUntil(() -> grid.getAdapter().getCount() == 2);
    }
}
