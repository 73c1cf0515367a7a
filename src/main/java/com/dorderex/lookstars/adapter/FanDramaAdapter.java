/*
 * Shows HomeEpisodeBean entries in one of two styles, chosen by the type given to the constructor.
 * Type 0 shows a star as a circular picture with a name, and type 1 shows a drama as a rounded
 * poster with a name. getView inflates item_star_drama only for new views and caches its subviews
 * in a ViewHolder stored as the view's tag. getPicUrl picks the image address. setList swaps the
 * backing list and redraws.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.HomeEpisodeBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class FanDramaAdapter extends BaseAdapter {

    private List<HomeEpisodeBean> starList;
    private Context context;
    private DisplayImageOptions circleOption;
    private DisplayImageOptions roundOption;
    /**
     * 0 selects the star section and 1 the drama section. The two-argument constructor leaves it
     * at 0.
     */
    private int type;
    /**
     * Read only when type is 1. The two- and three-argument constructors leave it null, and equals
     * on null then throws, so type 1 needs the four-argument constructor.
     */
    private String mCurrentDramaType;

    public FanDramaAdapter(List<HomeEpisodeBean> starList, Context context) {
        this.starList = starList;
        this.context = context;
        // Corner radius 10 on all corners, used for drama posters.
        roundOption = ImageLoader.getRoundOptions(10, LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);
        circleOption = ImageLoader.getCircleOptions();
    }
    public FanDramaAdapter(List<HomeEpisodeBean> starList, Context context,int type) {
        this.starList = starList;
        this.context = context;
        this.type = type;
        roundOption = ImageLoader.getRoundOptions(10, LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);
        circleOption = ImageLoader.getCircleOptions();
    }
    public FanDramaAdapter(List<HomeEpisodeBean> starList, Context context,int type, String dramatype) {
        this.starList = starList;
        this.context = context;
        this.type = type;
        mCurrentDramaType = dramatype;
        roundOption = ImageLoader.getRoundOptions(10, LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);
        circleOption = ImageLoader.getCircleOptions();
    }


    @Override
    public int getCount() {
        return starList.size();
    }

    @Override
    public Object getItem(int position) {
        return starList.get(position);
    }

    /**
     * Stores the given list without copying and asks the view to rebind every row.
     */
    public void setList(List<HomeEpisodeBean> list) {
        this.starList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view gets its subviews looked up once. Reused views fetch the same holder from the
        // tag instead.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_star_drama, null);
            holder = new ViewHolder();
            holder.ll_all_star = (LinearLayout) convertView.findViewById(R.id.ll_all_star);
            holder.item_star_name = (TextView) convertView.findViewById(R.id.item_star_name);
            holder.item_star_pic = (ImageView) convertView.findViewById(R.id.item_star_pic);
            holder.ll_all_drama = (LinearLayout) convertView.findViewById(R.id.ll_all_drama);
            holder.item_drama_name = (TextView) convertView.findViewById(R.id.item_drama_name);
            holder.item_drama_pic = (ImageView) convertView.findViewById(R.id.item_drama_pic);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        HomeEpisodeBean bean = starList.get(position);

        // Only the matching section is made visible and the other is not touched. Because type is
        // fixed for the adapter, recycled views always show the same section.
        if (type == 0) {
            holder.ll_all_star.setVisibility(View.VISIBLE);
            holder.item_star_name.setText(bean.getName());
            // Star pictures are requested as a 75 by 75 dp circle.
            ImageLoader.getInstance().displayImage(getPicUrl(bean), holder.item_star_pic,  DensityUtils.dp2px(context, 75), DensityUtils.dp2px(context, 75), circleOption);
        } else if (type == 1) {
            holder.ll_all_drama.setVisibility(View.VISIBLE);
            holder.item_drama_name.setText(bean.getName());
            // All three known drama types load the poster at 112 by 156 sp2px with rounded
            // corners. Any other value loads no picture.
            if (mCurrentDramaType.equals("hot_drama")){
                ImageLoader.getInstance().displayImage(getPicUrl(bean), holder.item_drama_pic, DensityUtils.sp2px(context, 112), DensityUtils.sp2px(context, 156), roundOption);
            }else if (mCurrentDramaType.equals("hot_comprehensive")){
                ImageLoader.getInstance().displayImage(getPicUrl(bean), holder.item_drama_pic, DensityUtils.sp2px(context, 112), DensityUtils.sp2px(context, 156), roundOption);
            }else if (mCurrentDramaType.equals("end_drama")){
                ImageLoader.getInstance().displayImage(getPicUrl(bean), holder.item_drama_pic, DensityUtils.sp2px(context, 112), DensityUtils.sp2px(context, 156), roundOption);
            }
        }

        return convertView;
    }


    /**
     * Returns the first non-empty value of poster, cover and head URL. For example, an empty
     * poster and a cover of "c" give "c", and if all three are empty it returns "".
     */
    private String getPicUrl(HomeEpisodeBean bean) {
        String tempStr = "";
        if (!TextUtils.isEmpty(bean.getPosterUrl())) {
            tempStr = bean.getPosterUrl();
        } else if (!TextUtils.isEmpty(bean.getCoverUrl())) {
            tempStr = bean.getCoverUrl();
        } else if (!TextUtils.isEmpty(bean.getHeadUrl())) {
            tempStr = bean.getHeadUrl();
        }
        return tempStr;
    }

    /**
     * Caches the views of one inflated row so that getView avoids repeated findViewById calls.
     */
    public class ViewHolder {
        private LinearLayout ll_all_star;
        private TextView item_star_name;
        private ImageView item_star_pic;
        private LinearLayout ll_all_drama;
        private TextView item_drama_name;
        private ImageView item_drama_pic;

    }

}
