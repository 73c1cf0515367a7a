/*
 * Shows a star's episodes in a pull-to-refresh list, loading them page by page through
 * NetHome.getEpisodeList with a cursor held in lastIndex. A pull down sets the cursor to 0, and
 * the handler then replaces the list. A pull up sends getLastIndex of the last loaded episode, and
 * the handler appends the reply. Tapping an episode opens SelectPictureFirstStepActivity for it.
 * The star id arrives as an intent extra and is also written into the static Info holder.
 */
package com.torvidor.laikanxing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXFragmentActivity;
import com.torvidor.laikanxing.adapter.DramaItemAdapter;
import com.torvidor.laikanxing.bean.EpisodeBean;
import com.torvidor.laikanxing.bean.EpisodePhtoBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetHome;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.torvidor.laikanxing.util.ShadowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视剧列表
 */
public class DramaListActivity extends LKXFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListenerUpAndDown<ListView> {

    /**
     * Extra key written by getIntent and read back in initViews; the two must match or mStarId
     * stays null.
     */
    public static final String ACTION_STAR_ID = "action_star_id";
    // 返回
    public ImageView img_back;
    public PullToRefreshListView pullToRefreshListView;
    public DramaItemAdapter dramaItemAdapter;
    public List<EpisodeBean> dramaBeanList = new ArrayList<EpisodeBean>();

    private String mStarId;
    /**
     * Paging cursor sent with each request, 0 meaning the first page; handleSuccess reads it to
     * choose between replacing and appending, so it must be set before the request is sent.
     */
    public long lastIndex = 0;

    public Context mContext;

    /**
     * Builds the intent that starts this screen with the star id as extra; a start without the
     * extra leaves mStarId null.
     */
    public static Intent getIntent(final Context context, final String starId) {
        final Intent actionStart = new Intent(context, DramaListActivity.class);
        actionStart.putExtra(ACTION_STAR_ID, starId);
        return actionStart;
    }

    @Override
    protected void initData() {
        // Loads the first page; relies on mStarId having been set in initViews and on lastIndex
        // still being 0.
        NetHome.getEpisodeList(mHandler, mStarId, lastIndex);
    }

    /**
     * Receives each page. A null msg.obj is ignored entirely, including the onRefreshComplete
     * call. With lastIndex 0 the old items are dropped before the new ones are added; otherwise
     * the page is appended, so 10 loaded items plus a page of 5 gives 15.
     */
    public NetHandler mHandler = new NetHandler(this) {
        public void handleSuccess(Message msg) {
            if (msg.obj != null) {
                pullToRefreshListView.onRefreshComplete();
                List<EpisodeBean> list = (List<EpisodeBean>) msg.obj;
                if (lastIndex == 0) {
                    dramaBeanList.clear();
                }
                for (EpisodeBean o2oShopInfoBean : list) {
                    dramaBeanList.add(o2oShopInfoBean);
                }
                // An empty later page leaves the adapter's list as it was; a first page always
                // updates it.
                if (lastIndex == 0 || (list != null && list.size() > 0)) {
                    dramaItemAdapter.setList(dramaBeanList);
                }
            }

        }

    };

    @Override
    protected void initEmptyView() {
        PromptMessageForEmptyListViewUtil.setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBaseCalendar(this, pullToRefreshListView,
                R.string.no_info, R.drawable.icon_for_null);
    }

    @Override
    protected void initListeners() {
        img_back.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_select_drama);
        mContext = this;

        // Read before any request is made; the same id is copied into the static Info holder.
        mStarId = getIntent().getStringExtra(ACTION_STAR_ID);
        Info.getInstance().starId = mStarId;

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        // BOTH enables pull-down and pull-up, which arrive in onPullDownToRefresh and
        // onPullUpToRefresh respectively.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        dramaItemAdapter = new DramaItemAdapter(mContext);
        pullToRefreshListView.setAdapter(dramaItemAdapter);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setOnItemClickListener(this);
        // A transparent selector keeps rows from showing a press highlight.
        pullToRefreshListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));

        img_back = (ImageView) findViewById(R.id.img_back);
        // 阴影
        final RelativeLayout add_titlebar = (RelativeLayout) findViewById(R.id.add_titlebar);
        ShadowUtils.setTitleBarShadow(mContext, add_titlebar);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 单例模式
     * 存储数据.
     */
    public static class Info {
        /**
         * Single shared instance; getInstance creates it on demand and clear() drops it, so a
         * reference taken earlier keeps pointing at the old, detached object.
         */
        private static Info info;

        //集数 ID
        public String mEpisodeId;

        // 明星id
        public String starId;
        // 所有activity
        public List<Activity> activitys = new ArrayList<Activity>();
        public List<EpisodePhtoBean> selectedList = new ArrayList<EpisodePhtoBean>();

        /**
         * Returns the same object on every call until clear() resets the static field.
         */
        public static Info getInstance() {
            if (info == null) {
                info = new Info();
            }
            return info;
        }

        public void addActivity(final Activity activity) {
            activitys.add(activity);
        }

        /**
         * Empties the fields and then nulls the static reference, so the next getInstance starts
         * from a new object with an empty activitys list; this object's activitys list itself is
         * not emptied.
         */
        public void clear() {
            mEpisodeId = null;
            starId = null;
            selectedList.clear();
            info = null;
        }

    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        // 集数看头像
        final EpisodeBean bean = dramaBeanList.get(position - 1);
        startActivity(SelectPictureFirstStepActivity.getIntent(DramaListActivity.this, mStarId, String.valueOf(bean.getId()),
                bean.getPhotoNum()));
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // Resetting the cursor makes handleSuccess replace the list instead of appending to it.
        lastIndex = 0;
        if (dramaBeanList != null || dramaBeanList.size() == 0) {
            NetHome.getEpisodeList(mHandler, mStarId, lastIndex);
        }
    }
    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        if (dramaBeanList != null && dramaBeanList.size() > 0) {
            // The next page's cursor comes from the last loaded episode; if its getLastIndex is
            // 40, 40 is sent and the handler appends the reply.
            lastIndex = dramaBeanList.get(dramaBeanList.size() - 1).getLastIndex();
            NetHome.getEpisodeList(mHandler, mStarId, lastIndex);
        } else {
            // With nothing loaded there is no cursor to page from, so only the refresh indicator
            // is stopped.
            refreshView.onRefreshComplete();
        }

    }
}
