/*
 * Lays out recommended dramas as grid cells, each with a rounded picture, a name and an
 * update-time label. The picture URL falls back from poster to cover to head URL. Tapping the time
 * label opens the calendar screen, while tapping the cell opens the drama's detail page when the
 * event comes from the hot-drama grid.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.CalendarUpdateActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.bean.RecommendBean;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HotDramaAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private List<RecommendBean> dramaBeanList = new ArrayList<>();
    private DisplayImageOptions options;
    Context context;

    public HotDramaAdapter(List<RecommendBean> dramaBeanList, Context context) {
        this.dramaBeanList = dramaBeanList;
        this.context = context;
        // The rounded options (radius 10, all corners) are built once and shared by every cell.
        options = LKXImageLoader.getRoundOptions(10, CornerRegion.ALL);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, although `getItem` and `getView` do not guard against null.
        return dramaBeanList == null ? 0 : dramaBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return dramaBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.hot_grid_node, null);
        }
        LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);

        RecommendBean dramaBean = dramaBeanList.get(position);
        // The load is requested at 158 by 220 units converted with `sp2px`.
        LKXImageLoader.getInstance().displayImage(getPicUrl(dramaBean),
                (ImageView) viewHolder.get(R.id.tv_node_pic),
                DensityUtils.sp2px(context, 158), DensityUtils.sp2px(context, 220), options);
        ((TextView) viewHolder.get(R.id.tv_node)).setText(dramaBean.getName());
        TextView tvtime = (TextView) viewHolder.get(R.id.hot_grid_time);

        // A new listener is attached on every bind. It does not depend on the position, so every
        // cell's time label opens the same calendar screen.
        tvtime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.startActivity(CalendarUpdateActivity.getIntent(context));
            }
        });
        // The update time is shown as the bean provides it, with no formatting.
        tvtime.setText(dramaBean.getUpdateTime());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks coming from the row with id gv_hot_drama navigate. Other views sharing this
        // listener are ignored.
        switch (parent.getId()) {
            case R.id.gv_hot_drama:
                // Navigates straight away, with no network check before the jump.
                JumpToDetailPageUtil.jumpToHome(context, dramaBeanList.get(position).getId());
                break;
        }
    }

    private String getPicUrl(RecommendBean bean) {
        // An empty poster URL with a non-empty cover URL gives the cover URL. If all three are
        // empty, "" is passed to the image loader.
        String picUrl = "";
        if (!TextUtils.isEmpty(bean.getPosterUrl())) {
            picUrl = bean.getPosterUrl();
        } else if (!TextUtils.isEmpty(bean.getCoverUrl())) {
            picUrl = bean.getCoverUrl();
        } else if (!TextUtils.isEmpty(bean.getHeadUrl())) {
            picUrl = bean.getHeadUrl();
        }
        return picUrl;
    }
}
