/*
 * Shows the user's collected items as topic-style rows, reusing the discover list item layout.
 * Either constructor casts the context to FragmentActivity to get its support FragmentManager, and
 * sets image options on fields inherited from BaseShowAdapter. getView hides all three sections
 * and fills the multi-picture topic section only for topic or video sources, through ItemBuilder.
 * It then wires clicks through the inherited initClickEventHandler. setPraiseBeanList replaces the
 * list and refreshes the rows.
 */
package com.torvidor.laikanxing.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.base.BaseShowAdapter;
import com.torvidor.laikanxing.adapter.util.ItemBuilder;
import com.torvidor.laikanxing.bean.CollectionHttpResponseBean;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyCollectAdapter extends BaseShowAdapter {
    private Context context;
    private FragmentManager fragmentManager;

    private List<CollectionHttpResponseBean> collectionList = new ArrayList<CollectionHttpResponseBean>();

    public MyCollectAdapter(Context context) {
        this.context = context;
        // The cast throws ClassCastException when the context is not a FragmentActivity, so this
        // adapter must be created with such an activity.
        this.fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        LKXImageLoader.getRoundOptions(16, CornerRegion.ALL);
        // Half-round options use a 16 radius on the upper corners only; circleOptions holds the
        // portrait options.
        halfRoundOptions = LKXImageLoader.getRoundOptions(16, CornerRegion.UP);
        circleOptions = LKXImageLoader.getPortraitOptions();
    }

    public MyCollectAdapter(List<CollectionHttpResponseBean> collectionList, Context context) {
        this.collectionList = collectionList;
        this.context = context;
        this.fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        LKXImageLoader.getRoundOptions(16, CornerRegion.ALL);
        halfRoundOptions = LKXImageLoader.getRoundOptions(16, CornerRegion.UP);
        circleOptions = LKXImageLoader.getPortraitOptions();
    }

    @Override
    public int getCount() {
        return collectionList.size();
    }


    @Override
    public Object getItem(int position) {
        return collectionList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LKXViewHolder holder = null;

        // 如果当前view没有实例化,那么实例化该view
        if (convertView == null) {
            convertView = LayoutInflater.from(
                    context).inflate(R.layout.discover_pager_topic_list_multi_item,
                    null);
        }

        holder = LKXViewHolder.getViewHolder(convertView);

        CollectionHttpResponseBean collection = collectionList.get(position);
        // Drawables are cleared first, so a recycled row does not keep images from its previous
        // item while the new ones load.
        holder.clearImageViewDrawable();

        // All three sections start hidden on each bind, so a row whose source type is neither
        // topic nor video shows none of them.
        holder.get(R.id.share_info_layout_id).setVisibility(View.GONE);
        holder.get(R.id.topic_and_cases_layout_id).setVisibility(View.GONE);
        holder.get(R.id.discover_item_topic_total_layout_id).setVisibility(View.GONE);
        // 多图
        if (collection.getSourceType() == Constants.SOURCETYPE_TOPIC || collection.getSourceType() == Constants.SOURCETYPE_VIDEO) {
            holder.get(R.id.discover_item_topic_total_layout_id).setVisibility(View.VISIBLE);
            ItemBuilder.buildTopicMultiPicsItem(context, holder, collection,circleOptions,halfRoundOptions, 0);
        }

        // Click handlers are set on every row whatever its source type, using the FragmentManager
        // taken from the activity in the constructor.
        initClickEventHandler(collection,holder,context,fragmentManager);

        return convertView;
    }


    public void setPraiseBeanList(List<CollectionHttpResponseBean> collectionList) {
        this.collectionList = collectionList;
        notifyDataSetChanged();
    }
}
