/*
 * Robolectric tests for FragmentLine hosted in a bare FragmentActivity. Four chained replies merge
 * into one list of 12 rows when online. The tests check row order, which screen each row type
 * opens, an empty or failed reply, a touch during a refresh, and the offline cache. The list has a
 * header, so helpers unwrap the adapter and shift click positions by one. Tests that swap the
 * server address through lkx.server.url restore it in finally, so later tests reach the shared
 * stub.
 */
package com.dorderex.lookstars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderex.lookstars.activity.AdvisoryDetailActivity;
import com.dorderex.lookstars.activity.H5ShareContentActivity;
import com.dorderex.lookstars.activity.LiveBroadcastDetailActivity;
import com.dorderex.lookstars.adapter.LineAdapter;
import com.dorderex.lookstars.bean.DetailBean;
import com.dorderex.lookstars.fragment.FragmentLine;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.VideoDetailActivity;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** The older version's line feed (FragmentLine): live, popularize, top and news rows in one list, cached for offline use. */
public class LineTest extends ServerTestBase {

    private static ListView host(FragmentActivity a) {
        FragmentLine f = new FragmentLine();
        // executePendingTransactions runs the commit now, so getView below is not null.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        a.getSupportFragmentManager().executePendingTransactions();
        return ((PullToRefreshListView) f.getView().findViewById(R.id.frg_line_PullToRefreshListView)).getRefreshableView();
    }

    private static LineAdapter rows(ListView list) {
        // The pull-to-refresh list wraps the data adapter because it adds header views.
        return (LineAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static DetailBean row(ListView list, int i) {
        return (DetailBean) rows(list).getItem(i);
    }

    private static Intent click(FragmentActivity a, ListView list, int i) {
        // The +1 skips the header at position 0, so data row 9 is list position 10.
        list.performItemClick(list.getAdapter().getView(i + 1, null, list), i + 1, i + 1);
        return shadowOf(a).getNextStartedActivity();
    }

    private static ListView loadOnline(FragmentActivity a) throws Exception {
        wifi(true);
        ListView list = host(a);
        // 12 is the full first page from all four replies together.
        waitUntil(() -> rows(list).getCount() == 12);
        return list;
    }

    @Test
    public void feedShowsAllFourRequestsAndOpensEachDetail() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = loadOnline(a);
        // Spot checks spread over the list pin the order of the merged replies, not just their
        // count.
        assertEquals("周远新歌首唱多机位直播", row(list, 0).getTitle());
        assertEquals("城市之光首映礼网络直播", row(list, 5).getTitle());
        assertEquals("山海传观剧指南", row(list, 6).getTitle());
        assertEquals("901", row(list, 7).getSourceId());
        assertEquals("602", row(list, 8).getSourceId());
        assertEquals("林青出席活动", row(list, 9).getTitle());
        assertEquals("501", row(list, 11).getSourceId());

        // Each row type opens a different screen with its own extra: news a long id, live a string
        // action_source_id, video a long ID, popularize an H5 page address.
        Intent news = click(a, list, 9);
        assertEquals(AdvisoryDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(101L, news.getLongExtra("id", -1));
        Intent live = click(a, list, 0);
        assertEquals(LiveBroadcastDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("904", live.getStringExtra("action_source_id"));
        Intent video = click(a, list, 11);
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(501L, video.getLongExtra("ID", -1));
        Intent h5 = click(a, list, 6);
        assertEquals(H5ShareContentActivity.class.getName(), h5.getComponent().getClassName());
        // The expected address contains the running stub server's port, which differs on each run.
        assertEquals("http://127.0.0.1:" + server.port() + "/h5/popularize/1401", h5.getStringExtra("activity_h5_page_url"));

        VideoDetailActivity v = Robolectric.buildActivity(VideoDetailActivity.class, video).setup().get();
        TextView title = (TextView) v.findViewById(com.torvidor.laikanxing.R.id.tv_video_title);
        waitUntil(() -> "林青片场花絮".equals(title.getText().toString()));
    }

    @Test
    public void anEmptyFirstNewsPageStillShowsTheOtherRows() throws Exception {
        // Port 0 picks a free port. The changed data empties the exclusive array for this server
        // only.
        StubServer noNews = StubServer.start(0, changedData(d -> d.add("exclusive", new JsonArray())));
        System.setProperty("lkx.server.url", noNews.baseUrl());
        try {
            wifi(true);
            FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ListView list = host(a);
            // the live, popularize and top rows reach the list once the (empty) news reply ends the chain
            waitUntil(() -> rows(list).getCount() == 9 && list.getCount() == list.getAdapter().getCount());
            assertEquals("周远新歌首唱多机位直播", row(list, 0).getTitle());
        } finally {
            System.setProperty("lkx.server.url", server.baseUrl());
            noNews.stop();
        }
    }

    @Test
    public void aLiveRowWithoutPicturesShowsAndOpens() throws Exception {
        // Every live entry gets an empty picture list, and the row must still show and open with
        // its source id.
        StubServer noPictures = StubServer.start(0, changedData(d -> d.getAsJsonArray("lives").forEach(
                l -> l.getAsJsonObject().add("pictureUrlList", new JsonArray()))));
        System.setProperty("lkx.server.url", noPictures.baseUrl());
        try {
            FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ListView list = loadOnline(a);
            Intent live = click(a, list, 0);
            assertEquals("904", live.getStringExtra("action_source_id"));
        } finally {
            System.setProperty("lkx.server.url", server.baseUrl());
            noPictures.stop();
        }
    }

    @Test
    public void aRowTouchedWhileAPullDownWaitsForTheNewsDoesNotCrash() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = loadOnline(a);
        PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.frg_line_PullToRefreshListView);
        // Starts a pull-down refresh from code, as a user drag would.
        pull.setRefreshing();
        // the live reply has replaced the rows; the user touches a row before the news reply ends the refresh
        waitUntil(() -> rows(list).getCount() != 12 || !pull.isRefreshing());
        // Child 0 is the header, so child 1 is the first data row on screen.
        View row = list.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // A tap at the row's vertical centre, down then up 10 ms later, goes through the list's
        // own touch handling while the refresh is running.
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, y, 0));
        waitUntil(() -> !pull.isRefreshing());
        // After the refresh the full page is back and the ListView's count matches its adapter.
        assertEquals(12, rows(list).getCount());
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    @Test
    public void aPullDownWhoseLiveRequestFailsShowsTheOtherRowsOnce() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = loadOnline(a);
        PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.frg_line_PullToRefreshListView);
        // the live request reaches a server that goes away without answering; the requests after it reach the backend
        try (ServerSocket down = new ServerSocket(0)) {
            down.setSoTimeout(10000);
            // PREFIX keeps the same path shape as the stub server's base address.
            System.setProperty("lkx.server.url", "http://127.0.0.1:" + down.getLocalPort() + StubServer.PREFIX);
            pull.setRefreshing();
            // accept returns when the live request connects. The address is switched back at once,
            // so the requests after it reach the stub. Closing both sockets ends the live request
            // with no answer.
            Socket live = down.accept();
            System.setProperty("lkx.server.url", server.baseUrl());
            down.close();
            live.close();
        } finally {
            System.setProperty("lkx.server.url", server.baseUrl());
        }
        waitUntil(() -> !pull.isRefreshing());
        // The 6 live rows are gone (12 − 6 = 6), and row 0 is now the former row 6. The cache
        // holding exactly 6 rows shows they were stored once.
        assertEquals(6, rows(list).getCount());
        assertEquals("山海传观剧指南", row(list, 0).getTitle());
        assertEquals(6, MyApplication.getDaoSession(a).getLineDetailBeanDao().count());
    }

    @Test
    public void offlineListComesFromTheCache() throws Exception {
        FragmentActivity online = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView first = loadOnline(online);
        List<DetailBean> shown = new ArrayList<DetailBean>();
        for (int i = 0; i < 12; i++) {
            shown.add(row(first, i));
        }

        // With Wi-Fi off, a fresh fragment must fill its list from the local DAO.
        wifi(false);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = host(a);
        long cached = MyApplication.getDaoSession(a).getLineDetailBeanDao().count();
        assertTrue(cached > 0);
        assertEquals(cached, rows(list).getCount());
        // the cache holds the first page's rows in list order (the live rows only once a cache existed)
        for (int i = 0; i < cached; i++) {
            // The cache matches the tail of the online page. For example, with 6 cached rows,
            // cached row 0 equals online row 6.
            DetailBean was = shown.get(12 - (int) cached + i);
            assertEquals(was.getTitle(), row(list, i).getTitle());
            assertEquals(was.getPinList(), row(list, i).getPinList());
        }
    }
}
