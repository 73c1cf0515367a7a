/*
 * Builds the header pages and popup menus of the star home screen for StarHomeActivity, with no
 * state of its own. buildBasicInfoView puts the basic-info page at the front of the caller's
 * shared page list, fills in the name, fan count and follow icon, and starts the cover image load,
 * whose callback stores the original and blurred bitmaps on the activity. buildScheduleView
 * appends the schedule page and then makes one indicator dot per page in the list at that moment,
 * so the dots match only the pages added before it runs. addFansNum and reduceFansNum read page 0
 * of the same list to update the count after a follow change. The popup builders return
 * full-window popups whose clicks go to sharing, following through NetHomePage with the caller's
 * handler, or the activity's sorting methods.
 */
package com.torvidor.laikanxing.activity.starhome;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.StarHomeActivity;
import com.torvidor.laikanxing.adapter.ScheduleWithStarHomeAdapter;
import com.torvidor.laikanxing.bean.ScheduleHttpResponseBean;
import com.torvidor.laikanxing.bean.StarBriefHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.DigitalUtil;
import com.torvidor.laikanxing.util.ShareSDKUtils;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.util.UIUtils;
import com.torvidor.laikanxing.widget.DialogWithTwoButton;
import com.torvidor.laikanxing.widget.PullLayout;

import java.util.List;

public class StarHomeTopViewBuilder {

    /**
     * 构建第一个TopView，基本信息数据
     */
    public static ImageView buildBasicInfoView(final StarHomeActivity activity,
                                               PullLayout pullLayout, PagerAdapter myPagerAdapter, final StarBriefHttpResponseBean bean,
                                               List<ViewGroup> topViewpagerList,
                                               final NetHandler handler) {
        ViewGroup topView = (ViewGroup) View.inflate(activity,
                R.layout.viewpager_star_home_basic_info, null);
        // Index 0 keeps this page first even if the schedule page was added earlier; addFansNum
        // and reduceFansNum rely on page 0 being this layout.
        topViewpagerList.add(0, topView);
        myPagerAdapter.notifyDataSetChanged();
        // Stays null when bean is null, so the caller gets null back and the page keeps its layout
        // defaults with no click handling.
        ImageView attentionButton = null;

        final TextView starNameTextView;
        final TextView starAttentionTextView;
        if (bean != null) {
            starNameTextView = (TextView) topView
                    .findViewById(R.id.star_home_starname_textview);
            starAttentionTextView = (TextView) topView
                    .findViewById(R.id.star_home_attention_textview);
            attentionButton = (ImageView) topView
                    .findViewById(R.id.star_home_like_img);

            starNameTextView.setText(bean.getName());
            // getFollowNumber must hold a plain integer string; Long.parseLong throws
            // NumberFormatException on null, empty or non-numeric text.
            starAttentionTextView.setText("粉丝数: "
                    + DigitalUtil.numberShowFormat(Long.parseLong(bean
                    .getFollowNumber())));
            if (bean.getUserFollowed()) {
                attentionButton.setImageResource(R.drawable.button_like);
            } else {
                attentionButton.setImageResource(R.drawable.button_like_press);
            }

            // Header height is the window height scaled by the activity's rate, for example 1920
            // px times 0.4 gives 768 px; the image is decoded to window width by this height.
            int topeViewHeight = (int) (DensityUtils.getWindowHeight(activity) * activity.getTopViewRate());
            //设置图片
            String imgTag = (String) activity.getTopImageView().getTag();
            // The tag remembers the cover URL last requested, so rebuilding with the same cover
            // skips a second download. When the cover is empty the head image is shown but the
            // empty cover value becomes the tag, so the next build requests it again.
            if (TextUtil.isNullString(imgTag) || !imgTag.equals(bean.getCoverUrl())) {
                // Falls back to the head URL only when the cover URL is null or has length zero.
                LKXImageLoader.getInstance().displayImage(bean.getCoverUrl() != null && bean.getCoverUrl().length() != 0 ? bean.getCoverUrl() : bean.getHeadUrl(),
                        activity.getTopImageView(), DensityUtils.getWindowWidth(activity), topeViewHeight, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                // Three results come from one load: a blurred drawable sized to
                                // the activity's minimum header height, the raw bitmap, and a
                                // small blurred copy 50 dp square.
                                activity.setTopViewBlurDrawable(UIUtils.blurPicture(activity, loadedImage, activity.getMinTopViewHeight()));
                                activity.topViewbackground = loadedImage;//原始图片
                                activity.blurTopViewBackground = UIUtils.blurPicture(activity, loadedImage, DensityUtils.dp2px(activity, 50), DensityUtils.dp2px(activity, 50), 200f);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }

                        });
                activity.getTopImageView().setTag(bean.getCoverUrl());
            }




            // The follow state is read when the button is clicked, not when the page is built.
            // Following sends the request at once; unfollowing asks for confirmation first. Both
            // report to the caller's handler, and the bean's followed flag is not changed here.
            attentionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关注明星还是取消关注
                    if (!bean.getUserFollowed()) {
                        NetHomePage.followStar(bean.getId(), handler);
                    } else {
                        DialogWithTwoButton dialogWithTwoButton = new DialogWithTwoButton(activity, "不再关注" + bean.getName() + "了么？") {

                            @Override
                            public void clickYes() {
                                NetHomePage.followStarDelete(bean.getId(), handler);
                            }
                        };
                        dialogWithTwoButton.show();

                    }
                }
            });
        }
        return attentionButton;
    }

    /**
     * 构建第二个TopView，构建明星行程视图
     */
    public static void buildScheduleView(StarHomeActivity activity, PagerAdapter myPagerAdapter,
                                         List<ViewGroup> topViewpagerList, List<ImageView> indexDots,
                                         List<ScheduleHttpResponseBean> scList) {

        //下面的点
        LinearLayout dotLayout = (LinearLayout) activity.findViewById(R.id.top_view_layout_dot);
        ViewGroup topView = (ViewGroup) View.inflate(activity,
                R.layout.viewpager_star_home_schedul, null);
        topViewpagerList.add(topView);
        myPagerAdapter.notifyDataSetChanged();
        // Sizes and margins are raw pixels, not dp: 12 by 12 with 12 px on the left and right.
        LinearLayout.LayoutParams dotLayoutparams = new LinearLayout.LayoutParams(12, 12);
        dotLayoutparams.setMargins(12, 0, 12, 0);
        // One dot per page now in the list, with the first one highlighted; with the info and
        // schedule pages that makes two dots. Dots are added to indexDots and dotLayout without
        // clearing them, so a second call adds a second set.
        for (int index = 0; index < topViewpagerList.size(); index++) {
            ImageView dotImageView = new ImageView(activity);
            dotImageView.setLayoutParams(dotLayoutparams);
            indexDots.add(dotImageView);
            if (index == 0) {
                dotImageView.setBackgroundResource(R.drawable.dot_press);
            } else {
                dotImageView.setBackgroundResource(R.drawable.dot_normal);
            }
            dotLayout.addView(dotImageView);
        }

        ListView scheduleListView = (ListView) topView
                .findViewById(R.id.star_home_schedul_listview);
        // The list shows scList as given; this method does not sort or filter it.
        ScheduleWithStarHomeAdapter scheduleWithStarHomeAdapter = new ScheduleWithStarHomeAdapter(
                scList, activity);
        scheduleListView.setAdapter(scheduleWithStarHomeAdapter);

    }


    /**
     * 刷新视图中的粉丝数
     */
    public static void addFansNum(List<ViewGroup> topViewpagerList,
                                  final StarBriefHttpResponseBean bean) {
        // Assumes page 0 is the basic-info layout; get(0) throws IndexOutOfBoundsException on an
        // empty list.
        final TextView starAttentionTextView = (TextView) topViewpagerList.get(
                0).findViewById(R.id.star_home_attention_textview);
        // The new count is written back to the bean so later changes start from it, for example
        // "99" becomes 100 and then shows as formatted by DigitalUtil.
        long fanNum = Long.parseLong(bean.getFollowNumber()) + 1;
        bean.setFollowNumber(String.valueOf(fanNum));
        starAttentionTextView.setText("粉丝数: " + DigitalUtil.numberShowFormat(fanNum));

    }

    /**
     * 刷新视图中的粉丝数
     */
    public static void reduceFansNum(List<ViewGroup> topViewpagerList,
                                     final StarBriefHttpResponseBean bean) {

        final TextView starAttentionTextView = (TextView) topViewpagerList.get(
                0).findViewById(R.id.star_home_attention_textview);
        // Same flow as addFansNum in the other direction, for example "100" becomes 99 and is
        // stored back on the bean.
        long fanNum = Long.parseLong(bean.getFollowNumber()) - 1;
        bean.setFollowNumber(String.valueOf(fanNum));
        starAttentionTextView.setText("粉丝数: " + DigitalUtil.numberShowFormat(fanNum));
    }

    /**
     * 创建StarHomePopupWindow
     */
    public static StarHomePopupWindow buildOperationPopWindow(
            final StarHomeActivity activity, final StarBriefHttpResponseBean bean, final NetHandler handler) {
        // The popup covers the whole window, using its pixel width and height.
        StarHomePopupWindow starHomePopupWindow = new StarHomePopupWindow(
                activity, DensityUtils.getWindowWidth(activity),
                DensityUtils.getWindowHeight(activity));
        starHomePopupWindow.setFocusable(true);
        starHomePopupWindow.setTouchable(true);
        starHomePopupWindow.setOutsideTouchable(false);
        starHomePopupWindow.setBackgroundDrawable(null);
        // The follow icon reflects the bean's state at build time; it is not refreshed when that
        // state changes later.
        starHomePopupWindow.setAttention(activity, bean.getUserFollowed());

        starHomePopupWindow.setShareOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares with the star source type and this star's id, so the share target is
                // fixed when the popup is built.
                ShareSDKUtils.shareDailog(activity, Constants.SOURCETYPE_STAR, bean.getId());
            }
        });

        starHomePopupWindow.setFollowOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same follow and unfollow flow as the header button: follow at once, or confirm
                // before sending the delete request.
                if (bean != null) {
                    // 关注明星还是取消关注
                    if (!bean.getUserFollowed()) {
                        NetHomePage.followStar(bean.getId(), handler);
                    } else {
                        DialogWithTwoButton dialogWithTwoButton = new DialogWithTwoButton(activity, "不再关注" + bean.getName() + "了么？") {

                            @Override
                            public void clickYes() {
                                NetHomePage.followStarDelete(bean.getId(), handler);
                            }
                        };
                        dialogWithTwoButton.show();
                    }
                }

            }
        });
        return starHomePopupWindow;
    }

    /**
     * 创建 筛选日期PopupWindow
     */
    public static StarHomeClassificationPopupWindow buildClassificationOperationPopWindow(final StarHomeActivity activity, final NetHandler handler) {
        // Set up the same way as the operation popup: full window, focusable and touchable, with
        // outside touches not handled.
        StarHomeClassificationPopupWindow starHomePopupWindow = new StarHomeClassificationPopupWindow(
                activity, DensityUtils.getWindowWidth(activity),
                DensityUtils.getWindowHeight(activity));
        starHomePopupWindow.setFocusable(true);
        starHomePopupWindow.setTouchable(true);
        starHomePopupWindow.setOutsideTouchable(false);
        starHomePopupWindow.setBackgroundDrawable(null);

        // Each option only calls the matching sorting method on the activity; the popup itself
        // keeps no filter state.
        starHomePopupWindow.setPublicOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.classificationPublicTime();

            }
        });

        starHomePopupWindow.setCommentOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.classificationCommentTime();

            }
        });

        return starHomePopupWindow;

    }
}
