/*
 * Shows one page of at most nine stars from a larger list as grid cells, each with a round avatar,
 * a name and a follower count. Tapping an avatar toggles a check mark. The constructor copies the
 * page's slice into its own list, and chekGroup keeps each cell's check state by its position
 * within the page. Checks and unchecks go to the optional listeners with the star's index in the
 * full list, so callers can map them back across pages.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.SearchStarBean;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends BaseAdapter {

    /**
     * Bounds the size of mList and matches the nine slots of chekGroup, so every position getView
     * receives is a valid chekGroup index.
     */
    public static final int APP_PAGE_SIZE = 9;
    private Context mContext;
    /**
     * Index in the full list of this page's first star; adding a page position gives the full-list
     * index.
     */
    int index;
    private List<SearchStarBean> mList;
    /**
     * One flag per page slot, 1 when checked and 0 otherwise. It keeps the state across view
     * recycling, which the overlay's visibility does not.
     */
    public int[] chekGroup = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
    ICheckedListener checkedListener;
    IUnCheckedListener unCheckedListener;

    private DisplayImageOptions circleDisplayImageOptions;

    public void setOnCheckedListener(ICheckedListener onCheckedListener) {
        checkedListener = onCheckedListener;
    }

    public void setOnUnCheckedListener(IUnCheckedListener unCheckedListener) {
        this.unCheckedListener = unCheckedListener;
    }

    public AppAdapter(Context context, List<SearchStarBean> list, int page) {
        mContext = context;
        mList = new ArrayList<SearchStarBean>();
        // Takes indices from page*9 up to but not including page*9+9, stopping at the end of the
        // list. For example, page 2 of a 20-item list takes indices 18 and 19, so getCount is 2. A
        // page past the end gives an empty adapter.
        index = page * APP_PAGE_SIZE;
        int end = index + APP_PAGE_SIZE;
        for (int i = index; i < list.size() && i < end; i++) {
            mList.add(list.get(i));
        }

        circleDisplayImageOptions = LKXImageLoader.getCircleOptions();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.subscribe_gridview_item, null);
            ViewHolder holder = new ViewHolder(this);
            holder.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);
            holder.touxiang2 = (ImageView) convertView.findViewById(R.id.touxiang2);
            holder.starName = (TextView) convertView.findViewById(R.id.star_name);
            holder.starNumber = (TextView) convertView.findViewById(R.id.star_number);

            convertView.setTag(holder);
        }

        // Read outside the if, so new and recycled cells both get their holder from the tag.
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        SearchStarBean searchStarBean = mList.get(position);

        LKXImageLoader.getInstance().displayImage(searchStarBean.getHeadUrl(), holder.touxiang, circleDisplayImageOptions);
        holder.starName.setText("" + searchStarBean.getName());
        holder.starNumber.setText(searchStarBean.getFollowNumber() + "粉丝");
        final ImageView touxiang2 = holder.touxiang2;
        // tapping the avatar toggles the check mark for this star
        holder.touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay's current visibility decides which way the toggle goes. The listener
                // receives index + position; for example, page 1 position 3 reports 12. On a check
                // the listener runs before chekGroup is set, and on an uncheck it runs after the
                // flag is cleared.
                if (touxiang2.getVisibility() == View.GONE) {
                    touxiang2.setVisibility(View.VISIBLE);
                    if (checkedListener != null) {
                        checkedListener.OnChecked(index + position);
                    }
                    chekGroup[position] = 1;
                } else {
                    touxiang2.setVisibility(View.GONE);
                    chekGroup[position] = 0;
                    if (unCheckedListener != null) {
                        unCheckedListener.OnUnChecked(index + position);
                    }
                }
            }
        });

        // Restores the overlay from chekGroup, because a recycled cell may still show the check
        // mark of the cell it last displayed.
        if (chekGroup[position] == 1) {
            touxiang2.setVisibility(View.VISIBLE);
        } else {
            touxiang2.setVisibility(View.GONE);

        }
        convertView.setBackgroundColor(Color.TRANSPARENT);
        return convertView;
    }

    public interface ICheckedListener 
    {
       public void OnChecked(int index);
    }

    public interface IUnCheckedListener 
    {
       public void OnUnChecked(int index);
    }

    static class ViewHolder {
        ImageView touxiang, touxiang2;
        TextView starName, starNumber;
        final AppAdapter adapter;

        ViewHolder(AppAdapter appadapter) {
            adapter = appadapter;
        }
    }
}
