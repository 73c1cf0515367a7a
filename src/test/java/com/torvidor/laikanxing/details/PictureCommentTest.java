/*
 * Covers the two ways a comment gets a picture. On the topic detail page, a picture chosen in
 * ImageGridActivity is uploaded and attached to the comment. For this the test writes image files,
 * lets PublishTest.Media answer media queries, and then compares the uploaded bytes with the file.
 * On the big-picture screen, CommentDialog sends the comment after first refusing empty text. Both
 * cases read the server's stored comments through TopicDetailTest's helpers.
 */
package com.torvidor.laikanxing.details;

import static com.torvidor.laikanxing.details.TopicDetailTest.comment;
import static com.torvidor.laikanxing.details.TopicDetailTest.next;
import static com.torvidor.laikanxing.details.TopicDetailTest.stored;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.CommentDialog;
import com.torvidor.laikanxing.activity.ImageGridActivity;
import com.torvidor.laikanxing.activity.ShowOnlyBigPicPopupWindow;
import com.torvidor.laikanxing.activity.v3.TopicDetailV3Activity;
import com.torvidor.laikanxing.publish.PublishTest;
import com.torvidor.laikanxing.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Comments with a picture (the detail page's keyboard) and on a picture (CommentDialog). */
public class PictureCommentTest extends ServerTestBase {

    @Test
    public void aPictureFromTheKeyboardIsUploadedAndCommented() throws Exception {
        loginAs("13800000001", "123456");
        // Two 60 by 40 PNGs, one red and one blue, go into DCIM/Camera on external storage for the
        // grid to list.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        for (String name : new String[]{"red.png", "blue.png"}) {
            Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(name.startsWith("red") ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // From here on, queries to the MediaStore authority are answered by PublishTest.Media.
        Robolectric.setupContentProvider(PublishTest.Media.class, MediaStore.AUTHORITY);

        TopicDetailV3Activity topic = TopicDetailTest.topic(603);
        topic.box.getEditTextBox().setText("看这张");
        topic.findViewById(R.id.cb_toolbox_more).performClick();
        ImageGridActivity grid = next(topic, ImageGridActivity.class);
        GridView gv = (GridView) grid.findViewById(R.id.myGrid);
        // Gives the grid time to load and lay out its cells before one is picked.
        settle(200);
        // Child 1's selection box is the one picked; the byte check below expects that cell to be
        // red.png.
        gv.getChildAt(1).findViewById(R.id.isselected).performClick(); // after the camera cell
        grid.findViewById(R.id.bt_Finish).performClick();

        waitUntil(() -> stored("comments", "sourceId", 603).size() == 1);
        JsonObject c = stored("comments", "sourceId", 603).get(0);
        assertEquals("看这张", c.get("content").getAsString());
        // The upload must leave the file unchanged: the bytes served at pictureUrl are compared
        // with red.png exactly as written.
        try (InputStream in = new URL(c.get("pictureUrl").getAsString()).openStream()) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(new File(dir, "red.png").toPath()), in.readAllBytes());
        }
        // The page's own list must also receive the new comment with its picture URL set.
        waitUntil(() -> comment(topic, "看这张") != null && comment(topic, "看这张").getPictureUrl() != null);
    }

    @Test
    public void aCommentOnABigPictureGoesThroughTheCommentDialog() throws Exception {
        loginAs("13800000001", "123456");
        ShowOnlyBigPicPopupWindow big = Robolectric.buildActivity(ShowOnlyBigPicPopupWindow.class,
                ShowOnlyBigPicPopupWindow.getIntent(RuntimeEnvironment.getApplication(),
                        new ArrayList<>(Arrays.asList(server.baseUrl() + "/img/topic602a.png")), 0, 602, Constants.SOURCETYPE_TOPIC, true))
                .setup().get();
        big.findViewById(R.id.video_detail_comment).performClick();
        // Lets the dialog fragment's transaction run before the fragment is looked up by its
        // commentDialog tag.
        settle(100);
        CommentDialog dialog = (CommentDialog) big.getSupportFragmentManager().findFragmentByTag("commentDialog");
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.pop_tv_return_send).performClick();
        assertEquals("评论的内容不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.getView().findViewById(R.id.pop_et_return_content)).setText("这张最好看");
        dialog.getView().findViewById(R.id.pop_tv_return_send).performClick();
        // Waits until the server holds 3 comments for source 602, the new one included.
        waitUntil(() -> stored("comments", "sourceId", 602).size() == 3);
        JsonObject c = stored("comments", "sourceId", 602).stream()
                .filter(o -> "这张最好看".equals(o.get("content").getAsString())).findFirst().get();
        assertEquals(6, c.get("sourceType").getAsInt());
        assertEquals(2, c.get("type").getAsInt());
        // After sending, no fragment with that tag remains, so the dialog has closed itself.
        assertTrue(big.getSupportFragmentManager().findFragmentByTag("commentDialog") == null);
    }
}
