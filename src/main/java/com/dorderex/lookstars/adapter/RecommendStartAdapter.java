/*
 * Binds ParticipateBean entries to rows that show a half-rounded image, a name, an introduction
 * and a follow button, and lets the user follow a star from a row. Tapping the button on a row
 * that is not followed stores that row's index in followPosition and calls NetHomePage.followStar
 * with the adapter's handler. When the reply comes back, the handler marks that list entry as
 * followed and calls notifyDataSetChanged, so getView redraws the button as followed and removes
 * its listener. The list given to the constructor is held by reference, and both getView and the
 * handler read and write it.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.FollowStarHttpResponseBean;
import com.dorderex.lookstars.bean.ParticipateBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetHomePage;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class RecommendStartAdapter extends BaseAdapter {
    private Context ct;
    /**
     * These are the row entries. The handler sets each entry's followed flag in place, so the
     * change shows on the next redraw.
     */
    private List<ParticipateBean> searchstarList;
    private DisplayImageOptions halfRoundOptions;
    private int starType;
    // Row whose follow request is in progress.
    private int followPosition;

    public RecommendStartAdapter(List<ParticipateBean> searchstarList, Context ct, int starType) {
        this.searchstarList = searchstarList;
        this.ct = ct;
        this.starType = starType;
        // Built once with 8 and CornerRegion.LEFT, then reused for every row's image.
        halfRoundOptions = ImageLoader.getRoundOptions(8, LKXHalfRoundedBitmapDisplayer.CornerRegion.LEFT);
    }

    @Override
    public Object getItem(int position) {
        return searchstarList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are just positions, so an entry's ID changes when entries are inserted or
        // removed before it.
        return position;
    }

    @Override
    public int getCount() {
        return searchstarList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final ParticipateBean bean = searchstarList.get(position);
        // A new row is inflated and its child views are looked up once. A reused row gets the same
        // holder back from its tag, which avoids a findViewById on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ct).inflate(R.layout.item_tvseries_1_starhome, null);
            holder.show_img_item_tvseries = (ImageView) convertView.findViewById(R.id.show_img_item_tvseries);
            holder.show_title_item_tvseries = (TextView) convertView.findViewById(R.id.show_title_item_tvseries);
            holder.show_subtitle_item_tvseries = (TextView) convertView.findViewById(R.id.show_subtitle_item_tvseries);
            holder.click_attetion_item_tvseries = (TextView) convertView.findViewById(R.id.click_attetion_item_tvseries);
            convertView.findViewById(R.id.layout_tvseries).getLayoutParams();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.show_title_item_tvseries.setText(bean.getName());
        holder.show_subtitle_item_tvseries.setText(bean.getIntroduction());
        ImageLoader.getInstance().displayImage(bean.getHeadUrl(),
                holder.show_img_item_tvseries,
                DensityUtils.sp2px(ct, 100), DensityUtils.sp2px(ct, 100), halfRoundOptions);
        // Both branches set the background and the listener, because a recycled row may still
        // carry the other state's listener. Clearing it on followed rows stops them from sending
        // another follow request.
        if(bean.isUserFollwed()){
            holder.click_attetion_item_tvseries.setOnClickListener(null);
            holder.click_attetion_item_tvseries.setBackgroundResource(R.drawable.icon_attentioned);
        }else{
            holder.click_attetion_item_tvseries.setBackgroundResource(R.drawable.selector_attention_participate);
            holder.click_attetion_item_tvseries.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is kept so the handler knows which entry to mark. A tap on another
                    // row before the reply arrives overwrites it.
                    followPosition = position;
                    // The result arrives later through handler's handleSuccess and is not applied
                    // here.
                    NetHomePage.followStar(bean.getId(),handler);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        private android.widget.ImageView show_img_item_tvseries;
        private android.widget.TextView show_title_item_tvseries;
        private android.widget.TextView show_subtitle_item_tvseries;
        private TextView click_attetion_item_tvseries;
    }
    /**
     * msg.what chooses which kind of result is handled. Any other value is ignored.
     */
    private NetHandler handler = new NetHandler(ct) {

        @Override
        public void handleSuccess(Message msg) {
            switch (msg.what) {
                // msg.obj must be a FollowStarHttpResponseBean, and its isResult decides between
                // the success and failure toasts.
                case 221:
                    if(msg.obj!=null){
                        FollowStarHttpResponseBean bean = (FollowStarHttpResponseBean)msg.obj;
                        if(bean.isResult()){
                            MethodUtils.myToast(ct,"关注成功");
                            // The row index is the one recorded when follow was tapped and must
                            // still be a valid index into searchstarList; if the list has shrunk
                            // since the request, get throws.
                            int position = followPosition;
                            searchstarList.get(position).setUserFollwed(true);
                            notifyDataSetChanged();
                        }else{
                            MethodUtils.myToast(ct,"关注失败");
                        }
                    }
                    break;
                case 222:
                    if(msg.obj != null){
                        // In this case msg.obj is compared as text with "true". The row index
                        // comes from msg.arg2, not from followPosition.
                        if(String.valueOf(msg.obj).equals("true")){
                            MethodUtils.myToast(ct,"取消关注成功");
                            int position = (Integer)msg.arg2;
                            searchstarList.get(position).setUserFollwed(false);
                            // This redraws the rows so the cleared entry shows the follow button
                            // again with a fresh listener.
                            notifyDataSetChanged();
                        }else{
                            MethodUtils.myToast(ct, "取消关注失败");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
