/*
 * Binds topic beans to rows of the item_topic layout for a list view. getView reuses or inflates a
 * row and passes its view holder to the static build. build hides every section and shows the
 * multi-picture section only for topic, video-aggregation and video source types. It fills that
 * section through ItemBuilder with the adapter's image options and head type, then wires praise,
 * comment and picture clicks through the base class. setList replaces the topic list wholesale.
 */
package com.torvidor.laikanxing.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.base.BaseShowAdapter;
import com.torvidor.laikanxing.adapter.util.ItemBuilder;
import com.torvidor.laikanxing.bean.BaseShowBean;
import com.torvidor.laikanxing.bean.TopicBean;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TopicWithHomePageAdapter extends BaseShowAdapter {
    /**
     * The context must be a FragmentActivity because the support fragment manager is read from it;
     * any other context makes the cast throw ClassCastException.
     */
    public TopicWithHomePageAdapter(List<TopicBean> topics, Context context, int mHeadType) {
        this.topics = topics;
        this.context = context;
        fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        this.mHeadType = mHeadType;
    }

    /**
     * Static so the same row binding can be reused; the adapter argument supplies
     * initClickEventHandler and the mFromSource value it reads.
     */
    public static void build(BaseShowAdapter adapter, LKXViewHolder holder, BaseShowBean item,
                             Context mContext, DisplayImageOptions circleOptions, DisplayImageOptions roundOptions,
                             int mHeadType, FragmentManager fragmentManager) {
        // Rows are recycled, so images and section visibility left by a previous item are cleared
        // first; a source type outside the three listed leaves all three sections hidden.
        holder.clearImageViewDrawable();
        holder.get(R.id.item_hot_topic).setVisibility(View.GONE);
        holder.get(R.id.ll_no_pic_topic).setVisibility(View.GONE);
        holder.get(R.id.multi_pics_topic_layout).setVisibility(View.GONE);
        int type = item.getSourceType();
        if (type == Constants.SOURCETYPE_TOPIC ||
                type == Constants.SOURCETYPE_VIDEO_AGGRETATION ||
                type == Constants.SOURCETYPE_VIDEO) {
            holder.get(R.id.multi_pics_topic_layout).setVisibility(View.VISIBLE);
            ItemBuilder.buildTopicMultiPicsItem(mContext, holder, item, circleOptions, roundOptions, mHeadType);
        }

        adapter.initClickEventHandler(item, holder, mContext, fragmentManager);
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * setBackground needs API level 16; the annotation only silences the lint check for lower
     * minimum versions.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;

        if (itemView == null) {
            itemView = View.inflate(context, R.layout.item_topic, null);
        }
        LKXViewHolder holder = LKXViewHolder.getViewHolder(itemView);
        TopicBean item = topics.get(position);
        build(this, holder, item, context, circleOptions, halfRoundOptions, mHeadType, fragmentManager);

        // Reset on every bind, so the row is transparent whatever background a recycled view
        // carried.
        itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        // Marks the row as coming from the topic list; initClickEventHandler reads this field when
        // it creates the picture click listener.
        mFromSource = SOURCE_FROM_TOPIC_LIST_VIEW;
        return itemView;
    }


    /**
     * Swaps the list reference rather than copying it, so the caller's list becomes the backing
     * list.
     */
    public void setList(List<TopicBean> topicList) {
        topics = topicList;
        this.notifyDataSetChanged();
    }

    /**
     * The empty default is overwritten by the constructor, so getCount depends on the caller
     * passing a non-null list.
     */
    private List<TopicBean> topics = new ArrayList<TopicBean>();
    private Context context;
    private FragmentManager fragmentManager;
    private int mHeadType;
}
