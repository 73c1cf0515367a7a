/*
 * Drives the app from a bare host activity into the video detail screens and the picture grid,
 * then checks what each screen loads from the test server. Each test starts a screen through
 * JumpToDetailPageUtil or an intent, takes the activity it launches with next, and polls with
 * waitUntil until the server's answer is on screen. The view lookups and launch helpers come from
 * TopicDetailTest, and the server from ServerTestBase.
 */
package com.torvidor.laikanxing.details;

import static com.torvidor.laikanxing.details.TopicDetailTest.next;
import static com.torvidor.laikanxing.details.TopicDetailTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.H5Activity;
import com.torvidor.laikanxing.activity.PhotoAggregationActivity;
import com.torvidor.laikanxing.activity.ShowOnlyBigPicPopupWindow;
import com.torvidor.laikanxing.activity.VideoAggregationActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.activity.v3.VideoDetailH5Activity;
import com.torvidor.laikanxing.activity.v3.VideoDetailLocalActivity;
import com.torvidor.laikanxing.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The own-hosted video detail and the picture grid. */
public class VideoDetailTest extends ServerTestBase {

    /**
     * Returns the first view of the type in the tree, or null if there is none. It calls
     * TopicDetailTest.first twice, once for the null check and once for the cast. asSubclass
     * throws ClassCastException at once if the type is not a View.
     */
    private static <T> T first(View v, Class<T> type) {
        return TopicDetailTest.first(v, type.asSubclass(View.class)) == null ? null
                : type.cast(TopicDetailTest.first(v, type.asSubclass(View.class)));
    }

    @Test
    public void aWebVideoPlaysInTheDetailsWebView() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The two single-video tests pass the same source type and differ only in the id, so which
        // detail screen opens is decided by what the server data holds for that id.
        JumpToDetailPageUtil.jumpToDetail(host, Constants.SOURCETYPE_VIDEO, 503); // localFlag 0
        VideoDetailH5Activity web = next(host, VideoDetailH5Activity.class);
        android.webkit.WebView player = first(web.header, android.webkit.WebView.class);
        // The WebView load comes after the server answers, so the test polls until the shadow has
        // recorded a URL before it checks it.
        waitUntil(() -> shadowOf(player).getLastLoadedUrl() != null);
        assertTrue(shadowOf(player).getLastLoadedUrl().endsWith("/h5/video/503?uu=stubuu&vu=stubvu503"));
        assertEquals("快乐星期六精彩片段", ((android.widget.TextView) web.header
                .findViewById(com.torvidor.laikanxing.R.id.tv_video_title)).getText().toString());
    }

    @Test
    public void anOwnHostedVideoOpensTheLocalPageWithItsComments() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpToDetailPageUtil.jumpToDetail(host, Constants.SOURCETYPE_VIDEO, 501); // localFlag 1
        VideoDetailLocalActivity local = next(host, VideoDetailLocalActivity.class);
        // The local page fills its comments from the server, so the test waits for a known comment
        // before reading the source type.
        waitUntil(() -> TopicDetailTest.comment(local, "花絮很有趣") != null);
        assertEquals(5, local.getSourceType());
    }

    @Test
    public void aFolderListsItsVideosAndOpensOne() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpToDetailPageUtil.jumpToDetail(host, Constants.SOURCETYPE_VIDEO_AGGRETATION, 1201);
        VideoAggregationActivity folder = next(host, VideoAggregationActivity.class);
        View page = folder.getWindow().getDecorView();
        waitUntil(() -> shows(page, "林青视频合集") && shows(page, "山海传预告"));
        assertTrue(shows(page, "林青片场花絮"));
        android.widget.ListView videos = (android.widget.ListView) folder.header.findViewById(R.id.lv_video_list);
        // The click passes no row view and uses position 1 and id 1; the test expects this to open
        // the plain H5 page for video 502.
        videos.performItemClick(null, 1, 1);
        H5Activity web = next(folder, H5Activity.class);
        assertTrue(web.getIntent().getStringExtra(H5Activity.STR_URL).endsWith("/h5/video/502?uu=stubuu&vu=stubvu502"));
    }

    @Test
    public void theTopicsPictureGridOpensAPictureBig() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Both pictures are served by the test server, so the grid's adapter must report exactly 2
        // cells.
        ArrayList<String> pics = new ArrayList<>(Arrays.asList(server.baseUrl() + "/a.png", server.baseUrl() + "/b.png"));
        PhotoAggregationActivity grid = Robolectric.buildActivity(PhotoAggregationActivity.class,
                PhotoAggregationActivity.getIntent(host, pics, 602, Constants.SOURCETYPE_TOPIC)).setup().get();
        android.widget.GridView g = first(grid.getWindow().getDecorView(), android.widget.GridView.class);
        assertEquals(2, g.getAdapter().getCount());
        // The second cell is tapped, so the big-picture screen should get the whole list and show
        // its position. shows matches substrings, so any visible text containing "2" passes.
        g.performItemClick(g.getChildAt(1), 1, 1);
        ShowOnlyBigPicPopupWindow big = next(grid, ShowOnlyBigPicPopupWindow.class);
        assertEquals(pics, big.getIntent().getStringArrayListExtra("action_picList"));
        // The big-picture screen opens as an activity, so its text is read from its own decor view
        // rather than from the grid.
        assertTrue(shows(big.getWindow().getDecorView(), "2"));
    }
}
