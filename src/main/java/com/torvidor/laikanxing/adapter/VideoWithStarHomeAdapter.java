/*
 * Binds star-video response beans to rows of the item_star_video_pic layout. getView reuses or
 * inflates a row and calls the static build, which looks up the row's view holder. build fills the
 * multi-picture item through ItemBuilder with head type 1 and the top-rounded and portrait
 * options. It then wires praise, comment and picture clicks through the base class without a
 * fragment manager. setList swaps the data.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.base.BaseShowAdapter;
import com.torvidor.laikanxing.adapter.util.ItemBuilder;
import com.torvidor.laikanxing.bean.BaseShowBean;
import com.torvidor.laikanxing.bean.VideoWithStarHttpResponseBean;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoWithStarHomeAdapter extends BaseShowAdapter {

    public VideoWithStarHomeAdapter(List<VideoWithStarHttpResponseBean> videos, Context mContext) {
        this.videos = videos;
        this.mContext = mContext;
        // The cast requires a FragmentActivity context and throws ClassCastException for any other
        // context.
        fragmentManager = ((FragmentActivity)mContext).getSupportFragmentManager();
        // Reassigns the inherited options with the same arguments the base class uses in its field
        // initialisers: 16 with the upper corner region, and the portrait options for the circle.
        halfRoundOptions = LKXImageLoader.getRoundOptions(16,
                CornerRegion.UP);
        circleOptions = LKXImageLoader.getPortraitOptions();
    }

    /**
     * Static so the binding can be reused elsewhere; it takes the raw row view and resolves the
     * holder itself.
     */
    public static void build(BaseShowAdapter adapter, View itemView, BaseShowBean bean, int position,
                             Context mContext, DisplayImageOptions roundOptions, DisplayImageOptions circleOptions) {
        LKXViewHolder holder = LKXViewHolder.getViewHolder(itemView);
        ItemBuilder.buildTopicMultiPicsItem(mContext, holder, bean, circleOptions, roundOptions, 1);
        // Passes null as the fragment manager, unlike the topic adapter.
        adapter.initClickEventHandler(bean, holder, mContext, null);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View convertView = view;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_star_video_pic, null);
        }

        VideoWithStarHttpResponseBean item = videos.get(position);

        build(this, convertView, item, position, mContext, halfRoundOptions, circleOptions);

        // Tags the row as coming from the video list; the base class reads this when it builds the
        // picture click listener.
        mFromSource = SOURCE_FROM_VIDEO_LIST_VIEW;
        return convertView;
    }
    /**
     * Replaces the list by reference and redraws.
     */
    public void setList(List<VideoWithStarHttpResponseBean> videoList) {
        videos = videoList;
        this.notifyDataSetChanged();
    }
    private List<VideoWithStarHttpResponseBean> videos = new ArrayList<VideoWithStarHttpResponseBean>();
    private Context mContext;
    private FragmentManager fragmentManager;
}
