/*
 * Feeds an expandable list in which each group is a title string from typeList and its children
 * are the DiscoverHttpResponseBean entries stored in the map under that title. getGroupView
 * inflates a header row and sets its margins and "more" icon. getChildView reuses one item layout
 * for every bean. It hides all four content sections, shows the one that matches bean.getType(),
 * and fills it through ItemBuildUtil or ImageLoader. It then calls initClickEventHandler to attach
 * praise and comment listeners. The list and map are held by reference, and
 * setDiscoverHttpResponseBeanList swaps both and redraws the list.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.lookstars.Listener.OnCreateCommentClickListenr;
import com.dorderex.lookstars.Listener.OnPraiseClickListener;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.util.ItemBuildUtil;
import com.dorderex.lookstars.adapter.util.PraiseAndCommentHandler;
import com.dorderex.lookstars.bean.CommentInfoBean;
import com.dorderex.lookstars.bean.DiscoverHttpResponseBean;
import com.dorderex.lookstars.bean.PraiseHttpRequestBean;
import com.dorderex.lookstars.bean.UserInfo;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.dorderex.lookstars.widget.CommentListView;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverFragmentAdapter extends BaseExpandableListAdapter {

    /**
     * Keyed by group title. Every title in typeList needs an entry here, because getChildrenCount
     * and getChild use the looked-up list without a null check.
     */
    private Map<String, List<DiscoverHttpResponseBean>> DiscoverHttpResponseBeanList = new HashMap<String, List<DiscoverHttpResponseBean>>();
    /**
     * Order of the groups. Each string is both the header text and the key into the map.
     */
    private List<String> typeList = new ArrayList<String>();
    /**
     * Numeric item type codes. getChildView and initClickEventHandler test the same values 2, 3
     * and 4 directly on bean.getType().
     */
    public static final int TYPE_HOT_ACTIVITY = 0;
    public static final int TYPE_HOT_DRAMA = 1;
    public static final int TYPE_HOT_TOPIC = 2;
    public static final int TYPE_HOT_TOPIC_NO_PIC = 3;
    public static final int TYPE_HOT_VIDEO = 4;
    private Context context;
    private FragmentManager fragmentManager;

    /**
     * Corner radius 16 on all corners, used for the activity picture.
     */
    private DisplayImageOptions roundOptions = ImageLoader.getRoundOptions(16, LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);
    /**
     * Radius 16 on the upper corners only. It is passed with circleOptions to every ItemBuildUtil
     * builder.
     */
    private DisplayImageOptions halfRoundOptions = ImageLoader.getRoundOptions(16, LKXHalfRoundedBitmapDisplayer.CornerRegion.UP);
    private DisplayImageOptions circleOptions = ImageLoader.getCircleOptions();


    /**
     * The fragment must already be attached to an activity, since getActivity() supplies the
     * support FragmentManager. That manager is later handed to the comment click listener.
     */
    public DiscoverFragmentAdapter(List<String> typeList, Map<String, List<DiscoverHttpResponseBean>> DiscoverHttpResponseBeanList, Context context, Fragment fragment) {
        this.DiscoverHttpResponseBeanList = DiscoverHttpResponseBeanList;
        this.context = context;
        this.typeList = typeList;
        fragmentManager = fragment.getActivity().getSupportFragmentManager();
    }

    /**
     * Only the map and context are set here. typeList keeps its empty initial list, so
     * getGroupCount returns 0 until setDiscoverHttpResponseBeanList is called. fragmentManager is
     * left unset.
     */
    public DiscoverFragmentAdapter(Map<String, List<DiscoverHttpResponseBean>> DiscoverHttpResponseBeanList, Context context, Fragment fragment) {
        this.DiscoverHttpResponseBeanList = DiscoverHttpResponseBeanList;
        this.context = context;
    }

    /**
     * Stores the caller's list and map without copying. notifyDataSetChanged makes the list view
     * rebuild its rows from them.
     */
    public void setDiscoverHttpResponseBeanList(List<String> typeList, Map<String, List<DiscoverHttpResponseBean>> DiscoverHttpResponseBeanList) {
        this.DiscoverHttpResponseBeanList = DiscoverHttpResponseBeanList;
        this.typeList = typeList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return typeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // If the group's title has no map entry, get returns null and size() throws a
        // NullPointerException.
        return DiscoverHttpResponseBeanList.get(typeList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return typeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return DiscoverHttpResponseBeanList.get(typeList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled header keeps its inflated layout, and only a new one is inflated, without a
        // parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_discover_type, null);
        }
        LKXViewHolder viewGroupHolder = LKXViewHolder.getViewHolder(convertView);
        RelativeLayout bgLayout = (RelativeLayout)viewGroupHolder.get(R.id.rl_bg_layout);
        // The cast assumes rl_bg_layout sits directly inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)bgLayout.getLayoutParams();
        // The first group gets a 57 top margin and the others 20, all converted with sp2px. Both
        // branches set margins because headers are recycled. Without the else branch, a header
        // first used for group 0 would keep its 57 margin when it is reused lower down.
        if (groupPosition == 0){
           params.setMargins(DensityUtils.sp2px(context, 10),DensityUtils.sp2px(context, 57),DensityUtils.sp2px(context, 10),DensityUtils.sp2px(context, 2));
           bgLayout.setLayoutParams(params);
        }else{
            params.setMargins(DensityUtils.sp2px(context, 10),DensityUtils.sp2px(context, 20),DensityUtils.sp2px(context, 10),DensityUtils.sp2px(context, 2));
            bgLayout.setLayoutParams(params);
        }
        // Guards against a group position beyond the current typeList.
        if (typeList != null&&typeList.size()>groupPosition){
            String typeStr = typeList.get(groupPosition);
            TextView groupTitle = (TextView) viewGroupHolder.get(R.id.tv_group_title);
            groupTitle.setText(typeStr);
            ImageView imgMoreImageView = (ImageView) viewGroupHolder.get(R.id.imag_more);

            // The "more" icon is shown only when the title equals this fixed literal. It is hidden
            // otherwise, so a recycled header never carries a stale icon.
            if ("热门活动".equals(typeStr)){
                imgMoreImageView.setVisibility(View.VISIBLE);
            }else{
                imgMoreImageView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_discover, null);
        }
        LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);
        // Both size checks skip binding, rather than throw, when the position is outside the data.
        // The view is then returned as it was.
        if (typeList.size() > groupPosition) {
            if (DiscoverHttpResponseBeanList.get(typeList.get(groupPosition)).size() > childPosition) {
                DiscoverHttpResponseBean bean = DiscoverHttpResponseBeanList.get(typeList.get(groupPosition)).get(childPosition);
                /*  清除ImageView上的图片，否则图片会出现重复的情况 */
                viewHolder.clearImageViewDrawable();

                // All four sections are hidden first, because a recycled row may still show the
                // section of a different type.
                viewHolder.get(R.id.item_ll_hot_activity).setVisibility(View.GONE);
                viewHolder.get(R.id.item_hot_topic).setVisibility(View.GONE);
                viewHolder.get(R.id.ll_no_pic_topic).setVisibility(View.GONE);
                viewHolder.get(R.id.ll_video).setVisibility(View.GONE);

                // Types 2, 3 and 4 go to the topic, no-picture and video builders. Any other
                // value, including 0 and 1, shows only the activity picture.
                if (bean.getType() == 2) { //话题帖子
                    viewHolder.get(R.id.item_hot_topic).setVisibility(View.VISIBLE);
                    ItemBuildUtil.buildTopicItem(context, viewHolder, bean, circleOptions, halfRoundOptions, 0);
                } else if (bean.getType() == 3) { //无图帖子
                    viewHolder.get(R.id.ll_no_pic_topic).setVisibility(View.VISIBLE);
                    ItemBuildUtil.buildTopicNoPicItem(context, viewHolder, bean, circleOptions, halfRoundOptions, 0);
                } else if (bean.getType() == 4) { //视频
                    viewHolder.get(R.id.ll_video).setVisibility(View.VISIBLE);
                    ItemBuildUtil.buildVideoItem(context, viewHolder, bean, circleOptions, halfRoundOptions, 0);
                } else { // 活动帖子
                    viewHolder.get(R.id.item_ll_hot_activity).setVisibility(View.VISIBLE);
                    // The activity picture is requested at 355 by 170 dp with all corners rounded.
                    ImageLoader.getInstance().displayImage(bean.getPictureUrl(), (ImageView) viewHolder.get(R.id.img_activity_pic), DensityUtils.dp2px(context, 355), DensityUtils.dp2px(context, 170), roundOptions);
                }
                // Listeners are rebuilt on every bind so that they act on this row's bean and not
                // the bean the recycled view last showed.
                initClickEventHandler(bean, viewHolder,fragmentManager);
            }
        }
        return convertView;
    }

    private void initClickEventHandler(DiscoverHttpResponseBean bean,
                                       LKXViewHolder viewHolder,
                                       FragmentManager fragmentManager) {
        // The views are looked up per type. For any type other than 2, 3 or 4 all four stay null,
        // so neither block below runs and the activity row gets no listeners.
        ImageView iv_praise = null;
        ImageView iv_comment = null;
        TextView tv_praise_number = null;
        CommentListView listView = null;
        switch (bean.getType()) {
            case 2:
                iv_comment = (ImageView) viewHolder.get(R.id.item_image_brief_comment_topic);
                iv_praise = (ImageView) viewHolder.get(R.id.item_image_hot_topic_praise);
                tv_praise_number = (TextView) viewHolder.get(R.id.item_tv_hot_topic_praise_num);
                listView = (CommentListView) viewHolder.get(R.id.show_commentlist_item_hot_topic);
                break;
            case 3:
                iv_comment = (ImageView) viewHolder.get(R.id.no_imag_brief_comment);
                iv_praise = (ImageView) viewHolder.get(R.id.no_imag_brief_praise);
                tv_praise_number = (TextView) viewHolder.get(R.id.no_tv_brief_praise_num);
                listView = (CommentListView) viewHolder.get(R.id.show_commentlist_item_hot_topic_no_pic);
                break;
            case 4:
                iv_comment = (ImageView) viewHolder.get(R.id.item_image_brief_comment_video);
                iv_praise = (ImageView) viewHolder.get(R.id.item_image_brief_praise2);
                tv_praise_number = (TextView) viewHolder.get(R.id.item_tv_brief_praise_num);
                listView = (CommentListView) viewHolder.get(R.id.show_commentlist_item_hot_video);
                break;
            default:
                break;
        }
        if (iv_praise != null) {
            // Type 3 rows use the gray comment and praise icons.
            if (bean.getType() == 3){
                iv_comment.setImageResource(R.drawable.item_comment_gray);
            }else{
                iv_comment.setImageResource(R.drawable.item_comment);
            }

            PraiseAndCommentHandler myUIHandler = new PraiseAndCommentHandler(context, bean, viewHolder);

            PraiseHttpRequestBean praiseBean = new PraiseHttpRequestBean();
            praiseBean.setSourceId(bean.getSourceId());
            praiseBean.setSourceType(bean.getSourceType());
            // Each praise request carries a count of 1.
            praiseBean.setNumber(1);

            // One listener serves both touch and long click, on both the praise icon and the
            // praise count.
            OnPraiseClickListener praiseClickListener = new OnPraiseClickListener(praiseBean, myUIHandler, context, iv_praise);
            iv_praise.setOnTouchListener(praiseClickListener);
            iv_praise.setOnLongClickListener(praiseClickListener);
            tv_praise_number.setOnTouchListener(praiseClickListener);
            tv_praise_number.setOnLongClickListener(praiseClickListener);
            if (bean.isUserPraised()) {
                iv_praise.setImageResource(R.drawable.item_praise_active);
            } else {
                if (bean.getType() == 3) {
                    iv_praise.setImageResource(R.drawable.item_praise_gray);
                }else{
                    iv_praise.setImageResource(R.drawable.item_praise_nomal);
                }
            }
        }


        // listView is non-null for exactly the same types as iv_praise, so this block always
        // follows the first one. It replaces the icon's praise listener with one tied to a new
        // handler, while the count keeps the listener set above. It also adds the comment click
        // listener.
        if (listView != null) {
            if (bean.isUserPraised()) {
                iv_praise.setImageResource(R.drawable.item_praise_active);
            } else {
                iv_praise.setImageResource(R.drawable.item_praise_nomal);
            }

            PraiseAndCommentHandler myUIHandler = new PraiseAndCommentHandler(context, bean, viewHolder);

            CommentInfoBean infoBean = new CommentInfoBean();
            // Long.parseLong throws a NumberFormatException if the source id or the current user
            // id is null or not numeric. That would fail the whole row bind.
            infoBean.setSourceId(Long.parseLong(bean.getSourceId()));
            infoBean.setSourceType(bean.getSourceType());
            infoBean.setType(2L);
            infoBean.setUserId(Long.parseLong(UserInfo.getInstance().getUserId()));
            // The comment listener gets the fragment manager supplied to the constructor.
            iv_comment.setOnClickListener(new OnCreateCommentClickListenr(infoBean, myUIHandler, context, fragmentManager));

            PraiseHttpRequestBean praiseBean = new PraiseHttpRequestBean();
            praiseBean.setSourceId(bean.getSourceId());
            praiseBean.setSourceType(bean.getSourceType());
            praiseBean.setNumber(1);
            OnPraiseClickListener praiseClickListener = new OnPraiseClickListener(praiseBean, myUIHandler, context, iv_praise);
            iv_praise.setOnTouchListener(praiseClickListener);
            iv_praise.setOnLongClickListener(praiseClickListener);
            if (bean.isUserPraised()) {
                // The final icon choice repeats the first block's rule, so type 3 rows that are
                // not praised end up gray.
                iv_praise.setImageResource(R.drawable.item_praise_active);
            } else {
                if (bean.getType() == 3) {
                    iv_praise.setImageResource(R.drawable.item_praise_gray);
                }else{
                    iv_praise.setImageResource(R.drawable.item_praise_nomal);
                }
            }
        }
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
