/*
 * Base adapter that owns one popup option menu per item kind and picks which to show when a
 * comment's text, link, picture or big emoji is tapped or long-pressed. setOptionMenu and
 * setImageViewOptionMenu attach listeners to the views. Those listeners compare the given userId
 * with the logged-in user's id, together with the isReply flag, to choose a self or others menu
 * type. showPop, showPopPic and showPopURL store the chosen menu in currentOptionMenu and the bean
 * in longPressBean, then place the popup above the view, or below it when there is no room.
 * initPopupWindow must run, with mContext set, before any menu is shown, and the BaseAdapter
 * methods report an empty list.
 */
package com.torvidor.laikanxing.widget.optionmenu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvidor.laikanxing.activity.ShowOnlyBigPicPopupWindow;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.widget.LinearLayoutTouchEvent;

import java.util.ArrayList;

public class OptionMenuAdpater extends BaseAdapter {

	/**
	 * Must be set before initPopupWindow runs and before a picture tap starts the viewer activity,
	 * since both use it.
	 */
	public Context mContext;

	protected OptionMenu commentSelfOptionMenu;// 评论，自己点击的菜单
	protected OptionMenu commentOptionMenu;// 评论，除自己点击外的菜单
	protected OptionMenu commentPicSelfOptionMenu;// 评论图片，自己点击的菜单
	protected OptionMenu commentPicOptionMenu;// 评论图片，除自己点击外的菜单
	protected OptionMenu commentBigEmojiOptionMenu;// 评论大表情，除自己点击外的菜单
	protected OptionMenu commentBigEmojiSelfOptionMenu;// 评论大表情，自己点击的菜单
	protected OptionMenu urlOptionMenu;// 链接菜单
	/**
	 * Set by each show method and read again by the dismiss listener and the finish callbacks, so
	 * it always refers to the last menu shown.
	 */
	public OptionMenu currentOptionMenu;// 当前的菜单

	/**
	 * Holds the bean passed to the most recent showPop or showPopPic call.
	 */
	public Object longPressBean;

	// 大图长按
	public void setImageViewOptionMenu(
			final LinearLayoutTouchEvent linearLayout,
			ImageViewWithMenu imageViewAlpha, String passportId, long userId,
			final Object bean, boolean isReply, int emojiType) {

		// Copied into finals so the anonymous listeners below can capture them.
		final boolean isReplyF = isReply;
		final long userIdF = userId;
		final int emojiTypeF = emojiType;

		// 长按图片
		imageViewAlpha
				.setImageViewOnLongPressListener(new ImageViewWithMenu.ImageViewOnLongPressListener() {
					@Override
					public void onTapClick(View v, MotionEvent event) {
						// emojiType 0 means a picture reply and 1 a big emoji; any other value
						// makes taps and long presses do nothing. A picture tap opens the
						// full-screen viewer with a one-item URL list at index 0, and only when
						// the bean is a CommentInfoBean.
						if (emojiTypeF == 0) { // 点击回复小图
							if (bean != null) {
								if (bean instanceof CommentInfoBean) {
									CommentInfoBean commentInfoBean = (CommentInfoBean) bean;
									ArrayList<String> picUrlList = new ArrayList<String>();
									picUrlList
											.add(((CommentInfoBean) bean)
													.getPictureModelJSON()
													.getPictureUrl());
									mContext.startActivity(ShowOnlyBigPicPopupWindow.getIntent(
											mContext, picUrlList, 0,
                                            commentInfoBean.getSourceId(), commentInfoBean.getSourceType(), false));
								}
							}
						} else if (emojiTypeF == 1) {// 点击回复大表情
							// The self menu is chosen only when userId equals the logged-in user's
							// id, parsed as a decimal long, and the item is not a reply.
							if (userIdF == Long.parseLong(UserInfoBean
                                    .getInstance().getUserId()) && !isReplyF) {
								showPopPic(v, event, bean, OptionMenu.TYPE_BIG_EMOJI_SELF);
							} else {
								showPopPic(v, event, bean, OptionMenu.TYPE_BIG_EMOJI);
							}

						}
					}

					@Override
					public void longPress(View v, MotionEvent event) {
						// 启动弹出菜单
						if (userIdF == Long.parseLong(UserInfoBean
                                .getInstance().getUserId()) && !isReplyF) {
							if (emojiTypeF == 0) {
								showPopPic(
										v,
										event,
										bean,
										OptionMenu.TYPE_PICTURE_SELF);
							} else if (emojiTypeF == 1){// 长按自己的大表情
								showPopPic(
										v,
										event,
										bean,
										OptionMenu.TYPE_BIG_EMOJI_SELF);
							}
						} else {
							if (emojiTypeF == 0) {
								showPopPic(v, event, bean,
										OptionMenu.TYPE_PICTURE);
							} else if (emojiTypeF == 1){
								showPopPic(v, event, bean,
										OptionMenu.TYPE_BIG_EMOJI);
							}
							
						}

					}
				});

		// 外层布局的touch事件
		linearLayout
				.setImageViewOnLongPressListener(new ImageViewWithMenu.ImageViewOnLongPressListener() {
					@Override
					public void onTapClick(View v, MotionEvent event) {

						if (emojiTypeF == 1){// 大表情
							if (userIdF == Long.parseLong(UserInfoBean
                                    .getInstance().getUserId()) && !isReplyF) {
								showPopPic(v, event, bean,
										OptionMenu.TYPE_BIG_EMOJI_SELF);
							} else {
								showPopPic(v, event, bean,
										OptionMenu.TYPE_BIG_EMOJI);
							}
						}
					}

					@Override
					public void longPress(View v, MotionEvent event) {
						if (userIdF == Long.parseLong(UserInfoBean
                                .getInstance().getUserId()) && !isReplyF) {
							if (emojiTypeF == 0) {// 长按自己发的图回复
								showPopPic(
										v,
										event,
										bean,
										OptionMenu.TYPE_PICTURE_SELF);
							} else if (emojiTypeF == 1){// 长按自己的大表情
								showPopPic(
										v,
										event,
										bean,
										OptionMenu.TYPE_BIG_EMOJI_SELF);
							}
						} else {
							if (emojiTypeF == 0) {
								showPopPic(v, event, bean,
										OptionMenu.TYPE_PICTURE);
							} else if (emojiTypeF == 1){
								showPopPic(v, event, bean,
										OptionMenu.TYPE_BIG_EMOJI);
							}
							
						}
					}
				});
	}

	// 文字回复的长按菜单
	public View setOptionMenu(TextViewWithMenu textview, String passportId,
			long userId, final Object bean, boolean isReply) {

		// The passportId argument becomes the formatted text of the view.
		textview.setTextWithFormat(passportId);
		textview.setOwnOnLongPressListener(new TextViewWithMenu.OwnOnLongPressListener() {
			@Override
			public void onClick(View v, MotionEvent event) {
				// Tap and long press open the same text menu. Self gives TYPE_COMMENT_SELF and others
				// TYPE_COMMENT.
				if (userId == Long.parseLong(UserInfoBean.getInstance()
						.getUserId()) && !isReply) {
					showPop(v, event, bean, OptionMenu.TYPE_COMMENT_SELF);
				} else {
					showPop(v, event, bean, OptionMenu.TYPE_COMMENT);
				}
			}

			@Override
			public void longPress(View v, MotionEvent event) {
				if (userId == Long.parseLong(UserInfoBean.getInstance()
						.getUserId()) && !isReply) {
					showPop(v, event, bean, OptionMenu.TYPE_COMMENT_SELF);
				} else {
					showPop(v, event, bean, OptionMenu.TYPE_COMMENT);
				}
			}

			@Override
			public void longPressURL(View v, MotionEvent event, int start,
					int end, String url) {
				// The URL is recorded before the menu opens.
				currentURLLongPress = url;
				showPopURL(v, event, bean, start, end, url);
			}

			// 取消链接点击
			@Override
			public void finishLongPressURL(View v) {
				// Dismisses the URL menu and clears currentOptionMenu. finishLongPress below
				// dismisses without clearing it.
				currentOptionMenu.dismiss();
				currentOptionMenu = null;

			}

			// 取消点击
			@Override
			public void finishLongPress(View v) {
				currentOptionMenu.dismiss();
			}

		});
		// Always returns null.
		return null;

	}

	public String currentURLLongPress;

	/**
	 * Creates one menu per type, so every row shares the same seven instances. Only the two
	 * comment menus and the URL menu get the dismiss listener, so closing a picture or emoji menu
	 * does not clear any highlight.
	 */
	public void initPopupWindow() {
		commentSelfOptionMenu = OptionMenu.getInstance(mContext,
				OptionMenu.TYPE_COMMENT_SELF);

		commentOptionMenu = OptionMenu.getInstance(mContext,
				OptionMenu.TYPE_COMMENT);

		urlOptionMenu = OptionMenu.getInstance(mContext, OptionMenu.TYPE_URL);


		commentPicSelfOptionMenu = OptionMenu.getInstance(mContext,
				OptionMenu.TYPE_PICTURE_SELF);

		commentPicOptionMenu = OptionMenu.getInstance(mContext,
				OptionMenu.TYPE_PICTURE);

		commentBigEmojiSelfOptionMenu = OptionMenu.getInstance(mContext,
				OptionMenu.TYPE_BIG_EMOJI_SELF);

		commentBigEmojiOptionMenu = OptionMenu.getInstance(mContext,
				OptionMenu.TYPE_BIG_EMOJI);

		OptionMenu.OnDismissListener onDismissListener = new OptionMenu.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Rebuilds the text of the view returned by getOwnView, which removes the
				// highlight that showPop added.
				currentOptionMenu.getOwnView().cancelHighLight();
			}
		};
		commentSelfOptionMenu.setOnDismissListener(onDismissListener);
		commentOptionMenu.setOnDismissListener(onDismissListener);
		urlOptionMenu.setOnDismissListener(onDismissListener);

	}

	/**
	 * Nothing in this class assigns it; each show call passes it on as it is.
	 */
	protected OptionMenu.OptionHandler mOptionHandler;

	/**
	 * Empty hook that does nothing here.
	 */
	public void onClickComment(Object commentInfoBean, View v,
			MotionEvent event, boolean isOthersReply) {
	}

	/**
	 * Picks the text or picture menu for the type. Any other type leaves currentOptionMenu
	 * unchanged, so the previously chosen menu is shown.
	 */
	public void showPop(View v, MotionEvent event, Object bean, int type) {
		switch (type) {
		case OptionMenu.TYPE_COMMENT_SELF:// self comment
			currentOptionMenu = commentSelfOptionMenu;
			break;
		case OptionMenu.TYPE_COMMENT:// others comment
			currentOptionMenu = commentOptionMenu;
			break;
		case OptionMenu.TYPE_PICTURE:// others pic
			currentOptionMenu = commentPicOptionMenu;
			break;
		case OptionMenu.TYPE_PICTURE_SELF:// self pic
			currentOptionMenu = commentPicSelfOptionMenu;
			break;
		default:
			break;
		}
		// After the menu is shown, the whole text is highlighted, so v must be a TextViewWithMenu.
		showPop(v, event, bean);
		((TextViewWithMenu) v).showHighLight();
	}

	// pop事件
	protected void showPop(View v, MotionEvent event, Object bean) {
		// The menu settings are reapplied on every show because the menu instances are shared
		// across all rows.
		longPressBean = bean;
		// 设置菜单的焦点与外部点击
		currentOptionMenu.setFocusable(false);
		currentOptionMenu.setOutsideTouchable(true);
		currentOptionMenu.setBackgroundDrawable(new BitmapDrawable());

		// 为了调整菜单弹出位置，要重置它的正确坐标
		int[] position = new int[2];
		v.getLocationOnScreen(position);

		// The menu is centred on the touch x and placed above the view. For example, with rawX 300
		// and menu width 200, x is 200; with the view top at 500 and menu height 120, y is 380.
		int x = (int) event.getRawX() - (currentOptionMenu.getWidth() / 2);
		int y = position[1] - currentOptionMenu.getHeight();

		// The fourth ancestor of v bounds the top edge, so v must sit at least four levels deep.
		// If its top is at 400, then 380 < 400 and the menu moves below the view, to 500 plus the
		// view height.
		View parent = (View) v.getParent().getParent().getParent()
				.getParent();
		int[] loc = new int[2];
		parent.getLocationOnScreen(loc);
		if (y < loc[1]) {
			y = position[1] + v.getHeight();
		}
		// Only the left edge is clamped; x is not limited on the right.
		if (x < 0)
			x = 0;
		currentOptionMenu.showALoctionWithDate(v, 0, x, y, mOptionHandler);
	}

	/**
	 * Same type-to-menu choice for pictures and big emojis, without highlighting text. Unknown
	 * types reuse the previous menu.
	 */
	public void showPopPic(View v, MotionEvent event, Object bean, int type) {
		switch (type) {
		case OptionMenu.TYPE_PICTURE:// others pic
			currentOptionMenu = commentPicOptionMenu;
			break;
		case OptionMenu.TYPE_PICTURE_SELF:// self pic
			currentOptionMenu = commentPicSelfOptionMenu;
			break;
		case OptionMenu.TYPE_BIG_EMOJI:// others big emoji
			currentOptionMenu = commentBigEmojiOptionMenu;
			break;
		case OptionMenu.TYPE_BIG_EMOJI_SELF:// self big emoji
			currentOptionMenu = commentBigEmojiSelfOptionMenu;
			break;
		default:
			break;
		}
		showPopPic(v, event, bean);

	}

	// pop事件
	protected void showPopPic(View v, MotionEvent event, Object bean) {
		// Uses the same placement as showPop but opens the menu through showALoctionWithDatePic.
		longPressBean = bean;
		// 设置菜单的焦点与外部点击
		currentOptionMenu.setFocusable(false);
		currentOptionMenu.setOutsideTouchable(true);
		currentOptionMenu.setBackgroundDrawable(new BitmapDrawable());

		// 为了调整菜单弹出位置，要重置它的正确坐标
		int[] position = new int[2];
		v.getLocationOnScreen(position);

		int x = (int) event.getRawX() - (currentOptionMenu.getWidth() / 2);
		int y = position[1] - currentOptionMenu.getHeight();

		View parent = (View) v.getParent().getParent().getParent()
				.getParent();
		int[] loc = new int[2];
		parent.getLocationOnScreen(loc);
		if (y < loc[1]) {
			y = position[1] + v.getHeight();
		}
		if (x < 0)
			x = 0;
		currentOptionMenu.showALoctionWithDatePic(v, 0, x, y, mOptionHandler);
	}

	// pop事件
	protected void showPopURL(View v, MotionEvent event, Object bean, int start,
			int end, String url) {
		// Only the link's start to end range is highlighted, not the whole text.
		currentOptionMenu = urlOptionMenu;
		showPop(v, event, bean);
		((TextViewWithMenu) v).showHighLight(start, end);
	}

	/**
	 * getCount returns 0, and getItem and getView return null, so this adapter lists nothing by
	 * itself.
	 */
	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
