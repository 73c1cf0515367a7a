/*
 * Lays out home episodes two per row. Each outer row holds a GridView whose
 * HomeStarComprehensiveAdapter gets a sublist of at most two HomeEpisodeBean items. getCount
 * computes the row count and stores it in mCount and mRemainder. getView reads those fields to
 * shorten the last row when the item count is odd, so getView depends on getCount having run for
 * the current list.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.HomeEpisodeBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class HomeCreateGridViewAdapter extends BaseAdapter {
    private List<HomeEpisodeBean> starList = new ArrayList<>();
    private Context context;

    /**
     * Row count stored by the last getCount call.
     */
    private int mCount;
    /**
     * The item count modulo 2 from the last getCount call. A value of 1 means the last row holds a
     * single item.
     */
    private int mRemainder;
    private int   type;
    private DisplayImageOptions options;


    public HomeCreateGridViewAdapter(List<HomeEpisodeBean> dramaBeanList, Context context, int type) {
        starList = dramaBeanList;
        this.context = context;
        // Passed unchanged to each inner adapter.
        this.type = type;

        options = ImageLoader.getRoundOptions(16, LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);

    }

    /**
     * getCount recomputes mCount and mRemainder for the new list on the next layout.
     */
    public void setDramaBeanList(List<HomeEpisodeBean> dramaBeanList) {
        this.starList = dramaBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (starList == null) {
            return 0;
        } else {
            // For example, 5 items give a remainder of 1 and 3 rows, while 4 items give 2 rows.
            mRemainder = starList.size() % 2;//数据%2的余数
            if (mRemainder == 0) {
                mCount = starList.size() / 2;
            } else {
                mCount = starList.size() / 2 + 1;
            }
            return mCount;//数据的个数/2   需要创建的GridView
        }
    }

    @Override
    public Object getItem(int position) {
        // A row covers up to two beans, so no single item is returned.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_gridview, null);
            viewHolder = new ViewHolder();
            viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridview);
            // The inner grid has a fixed width of 122 dp converted to pixels, and its height wraps
            // its content.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    DensityUtils.dp2px(context, 122), ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.gridView.setLayoutParams(param);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // For example, with 5 items, row 2 starts at 4 and would end at 6. Because it is the last
        // row and the count is odd, the end becomes 5, giving sublist [4, 5).
        int start = position * 2;
        int end = start + 2;
        if (mRemainder != 0 && position == mCount - 1) {//拿到最后一组对象的个数
            end = end - 1;
        }
        // subList returns a view backed by starList, not a copy.
        List<HomeEpisodeBean> tempList = starList.subList(start, end);//截取数据
        // Each bind creates a new inner adapter over this row's one or two items.
        HomeStarComprehensiveAdapter endDramaAdapter = new HomeStarComprehensiveAdapter(tempList, context,type);
        viewHolder.gridView.setAdapter(endDramaAdapter);

        return convertView;
    }


    class ViewHolder {
        GridView gridView;
    }
}
