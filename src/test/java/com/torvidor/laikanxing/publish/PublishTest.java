/*
 * Drives the publishing screens under Robolectric against the backend replacement, then checks the
 * result in the stored data, fetching stored pictures back over HTTP to compare bytes. Photos are
 * real PNG files written to the emulated camera folder and listed through the Media provider, so
 * the photo picker sees ordinary media-store rows. Each screen's started intent is followed by
 * next(), which builds and sets up the target activity from it, so the chain of screens runs as on
 * a device. BitmapUtil.drr is static and shared by the picker, the publish screen and the tests,
 * which is why one test seeds it directly and the @After hook waits on it.
 */
package com.torvidor.laikanxing.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.DramaHomeActivity;
import com.torvidor.laikanxing.activity.DramaListActivity;
import com.torvidor.laikanxing.activity.ImageGridActivity;
import com.torvidor.laikanxing.activity.PublishTopicActivity;
import com.torvidor.laikanxing.activity.SelectPictureFirstStepActivity;
import com.torvidor.laikanxing.activity.SelectPictureLastStepActivity;
import com.torvidor.laikanxing.activity.SelectPictureTwoStepActivity;
import com.torvidor.laikanxing.bean.TopicBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.net.NetSource;
import com.torvidor.laikanxing.util.BitmapUtil;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.widget.HorizontalListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Publishing: a topic with two photos picked from the device's media store, and one
 * picture composed from an episode's stills; each ends as a topic the backend replacement stores.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishTest extends ServerTestBase {

    /** Writes a small PNG into the device's camera folder and returns its bytes. */
    private static byte[] photo(File file, int color) throws Exception {
        // The camera folder may not exist on fresh emulated storage, and FileOutputStream fails
        // without its parent; an existing folder is fine and the result is ignored.
        file.getParentFile().mkdirs();
        // A 60x40 solid-colour bitmap is enough, and different colours give different PNG bytes,
        // so the two uploads can be told apart.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect and the file holds exactly
            // this bitmap.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Read only after the try block has closed the stream, so the returned bytes are the
        // complete file that the upload will later send.
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    /**
     * Downloads the whole body of a URL served by the backend replacement, so a stored picture can
     * be compared byte for byte with what was written.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream; with a 4096-byte buffer it never returns
            // 0, so the loop stops only at the end.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /**
     * Linear scan of the backend's stored topics for the first whose content matches exactly; null
     * means not stored, which the failure test relies on.
     */
    private static JsonObject topicWith(String content) {
        for (JsonElement e : server.data().getAsJsonArray("topics")) {
            if (e.getAsJsonObject().get("content").getAsString().equals(content)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one start, and a
     * second call for the same start would fail the null check.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // The target is built with the very intent that was started, so its extras reach the new
        // screen unchanged.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** The device's media store: the two photos of the camera folder. */
    public static class Media extends ContentProvider {
        /**
         * Answers only the external images URI; the rows do not depend on whether the files exist,
         * so the test writes them first.
         */
        @Override
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            // The cursor has exactly the columns the caller asked for; RowBuilder.add by column
            // name skips columns outside that projection, so any query shape works.
            MatrixCursor c = new MatrixCursor(cols);
            // Any other URI gets an empty cursor with the requested columns rather than null.
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) return c;
            File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            // Two rows with ids 1 and 2, in this order, share bucket "7" named "Camera", so the
            // picker shows them as one album in this order.
            for (String[] row : new String[][]{{"1", "red.png"}, {"2", "blue.png"}}) {
                MatrixCursor.RowBuilder r = c.newRow();
                r.add(MediaStore.Images.Media._ID, row[0]).add(MediaStore.Images.Media.DATA, new File(dir, row[1]).getPath())
                        .add(MediaStore.Images.Media.BUCKET_ID, "7").add(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
            }
            return c;
        }

        /**
         * onCreate returns true so the provider counts as started; the write methods change
         * nothing and report nothing done.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The picture strip loads its pictures on a worker thread that retries a picture until it reads;
     * let it finish while the test's files still exist (a thread left retrying aborted the JVM).
     */
    @After
    public void picturesLoaded() throws Exception {
        // Blocks until BitmapUtil.max equals the number of paths in BitmapUtil.drr, so the next
        // test does not begin while the loader still works on these paths.
        waitUntil(() -> com.torvidor.laikanxing.util.BitmapUtil.max == com.torvidor.laikanxing.util.BitmapUtil.drr.size());
    }

    @Test
    public void topicWithTwoPhotosOnAStarsPage() throws Exception {
        // Publishing is done as the first seeded user, whose id later keys the "my topics"
        // request.
        loginAs("13800000001", "123456");
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        byte[] red = photo(new File(dir, "red.png"), Color.RED);
        byte[] blue = photo(new File(dir, "blue.png"), Color.BLUE);
        // Registers Media under the media store's authority so content resolver queries for images
        // reach it; the two files exist by now.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        // the star's page (no episode stills) sends "publish" straight to the photo picker
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, ImageGridActivity.getIntent(
                RuntimeEnvironment.getApplication(), new StringBuilder("11"))).setup().get();
        GridView gv = (GridView) grid.findViewById(R.id.myGrid);
        // Lets the grid's loading and layout finish, so getChildAt below returns real rows.
        settle(200);
        assertEquals(3, gv.getCount()); // camera cell + two photos of "全部照片"
        // Child 0 is the camera cell, so children 1 and 2 are red.png and blue.png; tapping them
        // in this order fixes the upload order checked below.
        gv.getChildAt(1).findViewById(R.id.isselected).performClick();
        gv.getChildAt(2).findViewById(R.id.isselected).performClick();
        TextView finish = (TextView) grid.findViewById(R.id.bt_Finish);
        // The finish button's label counts the selection, so "(2)" confirms both taps registered.
        assertEquals("完成(2)", finish.getText().toString());
        finish.performClick();

        PublishTopicActivity publish = next(grid, PublishTopicActivity.class);
        HorizontalListView strip = (HorizontalListView) publish.findViewById(R.id.hlv_selected_photo);
        // The strip loads its pictures off the main thread, so the test waits until both are in
        // its adapter before sending.
        waitUntil(() -> strip.getAdapter().getCount() == 2);
        settle(300);
        ((EditText) publish.findViewById(R.id.edt_title)).setText("两张照片");
        ((EditText) publish.findViewById(R.id.et_addTopic)).setText("今天拍到的林青");
        publish.findViewById(R.id.imgv_publish).performClick();
        // The publish screen finishes itself after a successful send, so finishing marks the end
        // of the whole upload and post.
        waitUntil(publish::isFinishing);

        JsonObject t = topicWith("今天拍到的林青");
        assertNotNull(t);
        // Star id 11 comes from the StringBuilder("11") given to the picker's intent and carried
        // on to the publish screen.
        assertEquals(11, t.get("starId").getAsLong());
        // Photo topics are stored with type 5002, while the composed episode picture below is
        // stored with 5001.
        assertEquals(5002, t.get("type").getAsInt());
        JsonArray pics = t.getAsJsonArray("pictureUrlList");
        assertEquals(2, pics.size());
        // each upload is stored and served back as it was sent, in the order picked
        assertArrayEquals(red, fetch(pics.get(0).getAsString()));
        // The second picked photo, blue, is the second stored URL; swapped order would fail here.
        assertArrayEquals(blue, fetch(pics.get(1).getAsString()));

        // the star page's topic tab (its own request) now leads with it
        List<TopicBean> tab = new ArrayList<>();
        // A separate request, made without any screen, reads the star's topic tab for star 11; its
        // handler on the main looper collects the returned list.
        NetSource.getTopicWithTabInStarHome(new Handler(Looper.getMainLooper()) {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                tab.addAll((List<TopicBean>) msg.obj);
            }
        }, 11, 1, 0, 20);
        // An empty list means no answer yet, so the test waits until the handler has added rows.
        waitUntil(() -> !tab.isEmpty());
        assertEquals("今天拍到的林青", tab.get(0).getContent());
        assertEquals(2, tab.get(0).getPictureUrlList().size());
        // and so does the author's own topic list (personal home / my topics)
        List<TopicBean> mine = new ArrayList<>();
        // The author's topics are fetched with the logged-in user's id; handleSuccess receives the
        // parsed list.
        NetHomePage.topicWithUser(new NetHandler(publish) {
            @Override
            @SuppressWarnings("unchecked")
            public void handleSuccess(Message msg) {
                mine.addAll((List<TopicBean>) msg.obj);
            }
        }, 0, new StringBuilder(UserInfoBean.getInstance().getUserId()), 20, RequestThread.getUserTopics);
        waitUntil(() -> !mine.isEmpty());
        // The newest topic comes first, and its title is the one typed into the title field.
        assertEquals("两张照片", mine.get(0).getTitle());
    }

    @Test
    public void failedPictureUploadEndsThePublish() throws Exception {
        // Same user as the first test; only the picture source differs.
        loginAs("13800000001", "123456");
        // the picked photo is gone from the device when the topic is sent: its upload fails
        File gone = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/gone.png");
        photo(gone, Color.GREEN);
        // drr is static, so earlier tests may have left paths in it; clearing and adding one path
        // opens the publish screen with exactly this picture and no picker.
        BitmapUtil.drr.clear();
        BitmapUtil.drr.add(gone.getPath());
        ActivityController<PublishTopicActivity> c = Robolectric.buildActivity(PublishTopicActivity.class,
                PublishTopicActivity.getIntent(RuntimeEnvironment.getApplication(), new StringBuilder("11"))).setup();
        PublishTopicActivity publish = c.get();
        HorizontalListView strip = (HorizontalListView) publish.findViewById(R.id.hlv_selected_photo);
        // The strip must have loaded the picture while the file still existed; deleting it only
        // afterwards means the screen holds the picture and only the send fails.
        waitUntil(() -> strip.getAdapter().getCount() == 1);
        gone.delete();
        ((EditText) publish.findViewById(R.id.et_addTopic)).setText("发不出去的照片");
        publish.findViewById(R.id.imgv_publish).performClick();
        // The failure toast is the only signal the screen gives, so the test waits for that exact
        // text.
        waitUntil(() -> "图片上传失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        // No topic with this content reached the backend.
        assertNull(topicWith("发不出去的照片"));
        // Destroys the screen explicitly, as nothing else ends it after the failed send.
        c.destroy();
    }

    @Test
    public void twoStillsOfAnEpisodeComposedAndPublished() throws Exception {
        // The second seeded user composes the episode picture.
        loginAs("13800000002", "123456");
        // Opens the drama list for star "21", the star id asserted on the stored topic.
        DramaListActivity dramas = Robolectric.buildActivity(DramaListActivity.class,
                DramaListActivity.getIntent(RuntimeEnvironment.getApplication(), "21")).setup().get();
        PullToRefreshListView episodes = (PullToRefreshListView) dramas.findViewById(R.id.pullToRefreshListView);
        // dramaBeanList fills asynchronously; two entries mean the episode list has loaded.
        waitUntil(() -> dramas.dramaBeanList.size() == 2);
        ListView el = episodes.getRefreshableView();
        el.performItemClick(null, 1, 0); // 第1集 (the list's header row is position 0)

        SelectPictureFirstStepActivity first = next(dramas, SelectPictureFirstStepActivity.class);
        // The stills list is a static field on the first step, so it is read without the activity
        // instance.
        waitUntil(() -> SelectPictureFirstStepActivity.dramaBeanList.size() == 2);
        ListView stills = ((PullToRefreshListView) first.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        // Lets the stills list lay out so getChildAt finds rows.
        settle(100);
        for (int i = 0; i < 2; i++) { // tap the rows of the first two stills, below the list's header rows
            // getChildAt counts header views too, so the index skips them; getPositionForView
            // turns the row into the position performItemClick expects.
            View row = stills.getChildAt(stills.getHeaderViewsCount() + i);
            stills.performItemClick(row, stills.getPositionForView(row), 0);
        }
        first.findViewById(R.id.tv_first_next).performClick();

        SelectPictureTwoStepActivity two = next(first, SelectPictureTwoStepActivity.class);
        settle(200);
        two.titleBar.findViewById(R.id.click_right).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the capture waits 100 ms
        // The second step's capture is kept in a static field, which the last step uses as the
        // picture to publish.
        assertNotNull(SelectPictureTwoStepActivity.drawingCache);

        SelectPictureLastStepActivity last = next(two, SelectPictureLastStepActivity.class);
        ((EditText) last.findViewById(R.id.et_publish_text)).setText("第1集名场面");
        last.titleBar.findViewById(R.id.click_right).performClick();
        // Waits for both the stored topic and the next screen's start, as publishing ends with a
        // jump to the drama's home.
        waitUntil(() -> topicWith("第1集名场面") != null && shadowOf(last).peekNextStartedActivity() != null);

        JsonObject t = topicWith("第1集名场面");
        assertEquals(21, t.get("starId").getAsLong());
        // Episode 1501 is the one tapped on the drama list.
        assertEquals(1501, t.get("episodeId").getAsLong());
        assertEquals(5001, t.get("type").getAsInt());
        byte[] png = fetch(t.getAsJsonArray("pictureUrlList").get(0).getAsString());
        // A PNG file begins with byte 0x89; Java bytes are signed, so 0x89 (137) must be cast to
        // compare with the stored -119.
        assertEquals((byte) 0x89, png[0]); // the composed picture, as PNG
        // publishing goes on to the drama's home
        Intent home = shadowOf(last).getNextStartedActivity();
        assertEquals(DramaHomeActivity.class.getName(), home.getComponent().getClassName());
        // The drama's home gets the drama's data as a string extra that names it.
        assertTrue(home.getStringExtra("source_data").contains("山海传"));
    }

    @Test
    public void promptsBeforePublishing() throws Exception {
        loginAs("13800000001", "123456");
        // Opened directly for star 11 with no picker, so no picture is selected.
        PublishTopicActivity publish = Robolectric.buildActivity(PublishTopicActivity.class,
                PublishTopicActivity.getIntent(RuntimeEnvironment.getApplication(), new StringBuilder("11"))).setup().get();
        // the title takes 60 units (a Chinese character counts 2): 35 characters are cut to 30
        EditText title = (EditText) publish.findViewById(R.id.edt_title);
        // new char[35] holds 35 '\0' characters, and replacing them makes a string of 35 '林'.
        title.setText(new String(new char[35]).replace('\0', '林'));
        // At 2 units each, 30 characters fill the 60 units exactly, so 31 or more would not fit.
        assertEquals(30, title.length());
        assertEquals("请不要超过30个字", ShadowToast.getTextOfLatestToast());

        // no text and no picture: the code's own prompt, nothing is sent
        int before = server.data().getAsJsonArray("topics").size();
        // The content field starts empty; the wiped text tests a prompt for blank input, not for
        // an untouched field.
        EditText text = (EditText) publish.findViewById(R.id.et_addTopic);
        text.setText("草稿");
        text.setText("  "); // written, then wiped: the button stays clickable
        View send = publish.findViewById(R.id.imgv_publish);
        // The send button stays clickable after the text is wiped, so the click reaches the
        // screen's own check.
        assertTrue(send.isClickable());
        send.performClick();
        // Gives any request the click might start time to reach the backend before the count is
        // compared.
        settle(300);
        assertEquals("请输入发布内容！", ShadowToast.getTextOfLatestToast());
        // The topic count is unchanged, so nothing was posted.
        assertEquals(before, server.data().getAsJsonArray("topics").size());
    }
}
