/*
 * A LinearLayout, placed inside a RelativeLayout, that moves vertically over a header (topView) as
 * the user drags. Dragging down from rest enlarges the header and pushes the bottom and mid views
 * down. Dragging up slides the whole layout up by at most topMidViewRange, where it snaps into the
 * "bottom view on top" mode. dispatchTouchEvent separates clicks from drags using touchSlop,
 * passes moves to layoutIfNeeded and, on release, picks animateToMin, animateToNormal or
 * animateToNormalFromScale. Snap animations finish in animationListener, which turns the offset
 * into margins and flips isBottomViewTop. setTopView, setBottomView and setPullLayoutListener must
 * be called before touches, because listener calls are made without a null check.
 */
package com.torvidor.laikanxing.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.listener.PullLayoutListener;
import com.torvidor.laikanxing.util.MethodUtils;

public class PullLayout extends LinearLayout {
	/**
	 * When true in bottom-on-top mode, downward moves and releases go to the children instead of
	 * moving this layout.
	 */
	protected boolean childTouchEvent = false;

	/**
	 * topMidViewRange is the furthest upward travel, equal to the header height minus the minimum
	 * height plus any addTopViewHeight amounts. topViewRange keeps the base value and sets the
	 * title-bar threshold.
	 */
	protected int topMidViewRange;
	protected int topViewRange;

	protected int topMidVieHeight = 0;

	/**
	 * Header height used as the denominator of the scale in scaleAndScroll.
	 */
	protected int topViewHeight;
	/**
	 * While true, dispatchTouchEvent swallows every event.
	 */
	protected boolean isInAnimation;
	protected boolean isBottomViewTop = false; // 是否顶置bottomview, bottomView为下部布局，topView为顶部布局
	protected boolean isTopViewScale; // 顶部布局大小是否改变

	/**
	 * Set on down and cleared once motion is judged a vertical drag; while it stays true, events
	 * go to the children as normal.
	 */
	protected boolean isClick;
	protected Context context; // 上下文对象
	protected View topView; // 上部布局
	protected View bottomView; // 下部布局
	protected View midView; // 中部布局
	protected View userInfoView;
	protected PullLayoutListener listener; // 下拉刷新监听
	protected boolean isShowTitleBar = false; // 标题布局是否显示

	/**
	 * Raw screen coordinates are stored because this view itself moves, so local coordinates would
	 * shift during the drag.
	 */
	protected float touchDownX;
	protected float touchDownY;
	protected float lastMoveX;
	protected float lastMoveY;

	/**
	 * 最小移动距离
	 */
	protected float touchSlop;

	/**
	 * 动画时间
	 */
	private int animationDuration;

	@SuppressWarnings("deprecation")
	private Animation getTranslateAnimation(float fromYValue,
			float toYValue) {
		// ABSOLUTE pixel offsets that move only along Y, measured from where the view is currently
		// drawn.
		final TranslateAnimation animation = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, fromYValue, Animation.ABSOLUTE, toYValue);
		animation.setDuration(animationDuration);
		animation.setAnimationListener(animationListener);
		return animation;
	}

	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			listener.dragLeaveMinTopRange();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The visual offset is replaced by margins, so translation is reset to 0. The
			// normal-to-min snap sets topMargin to -topMidViewRange, and the snap back from min
			// restores topMargin 0.
			clearAnimation();
			if (isBottomViewTop) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
				lp.topMargin = 0;
				lp.bottomMargin = -topMidViewRange;
				setLayoutParams(lp);
				setTranslationY(0);
			} else {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
				lp.topMargin = -topMidViewRange;
				lp.bottomMargin = 0;
				setLayoutParams(lp);
				setTranslationY(0);
				listener.dragToMinTopRange();
			}
			// Each completed snap toggles between the two modes.
			isBottomViewTop = !isBottomViewTop;
			isInAnimation = false;
		}
	};

	public PullLayout(Context context) {
		this(context, null);
		init(context);
	}

	public PullLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}

	public PullLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Call this only after setTopView's posted runnable has run, because that runnable overwrites
	 * both fields. topViewRange and topViewHeight are not changed here.
	 */
	public void addTopViewHeight(int height) {
		topMidVieHeight += height;
		topMidViewRange += height;
	}

	/**
	 * 动画滑动
	 * 
	 * @param ty
	 *            y轴移动距离
	 */
	protected void animateScroll(float ty) {
		// Child offsets are reset first, then ty is added to this layout's translation, clamped at
		// -topMidViewRange. For example, with a range of 300, a translation of -250 and ty -80,
		// the sum is -330, so it is clamped to -300.
		if (isInit()) {
			topView.setTranslationY(0);
			bottomView.setTranslationY(0);
			if (midView != null) {
				midView.setTranslationY(0);
			}
			userInfoView.setTranslationY(0);
			if (getTranslationY() + ty < -topMidViewRange) {
				setTranslationY(-topMidViewRange);
			} else {
				setTranslationY(getTranslationY() + ty);
			}
			MethodUtils.myLog("StarHome", "translationY = " + ty);
		}
	}

	/**
	 * 自动回弹到最小顶部
	 */
	protected void animateToMin() {
		isInAnimation = true;
		// getY includes the current translation. For example, with a range of 300, a getY of -120
		// and a layout top of 0, the view animates a further 180 px up to -300.
		startAnimation(getTranslateAnimation(0, -(topMidViewRange + getY())));
	}

	/**
	 * 自动回弹到默认位置
	 */
	protected void animateToNormal() {
		isInAnimation = true;
		// Moves by -getY so the view ends with its drawn top at its parent's top.
		startAnimation(getTranslateAnimation(0, -getY()));
	}

	/**
	 * 从放大状态自动回弹至默认位置
	 */
	@SuppressWarnings("deprecation")
	protected void animateToNormalFromScale() {
		// The reset happens instantly with no animation, and isInAnimation is set and cleared
		// within the same call. Each call requests a refresh through pullDownToRefresh.
		if (isInit()) {
			isTopViewScale = false;
			isInAnimation = true;
			if (isBottomViewTop) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
				lp.topMargin = 0;
				lp.bottomMargin = -topMidViewRange;
				setLayoutParams(lp);
				setTranslationY(0);
			}
			setTranslationY(0);
			bottomView.setTranslationY(0);
			if (midView != null) {
				midView.setTranslationY(0);
			}
			topView.setTranslationY(0);
			topView.setScaleX(1.0f);
			topView.setScaleY(1.0f);
			userInfoView.setTranslationY(0);
			userInfoView.setScaleX(1.0f);
			userInfoView.setScaleY(1.0f);
			listener.pullDownToRefresh();
			isBottomViewTop = false;
			isInAnimation = false;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches are ignored while a snap animation runs, so the offset is not changed
		// mid-animation.
		if (isInAnimation) {
			return true;
		}
		int action = ev.getAction();
		float curX = ev.getRawX();
		float curY = ev.getRawY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = curX;
			touchDownY = curY;
			lastMoveX = curX;
			lastMoveY = curY;
			isClick = true;
			// Down is always passed to the children and then consumed, so that later events in the
			// gesture keep arriving here.
			super.dispatchTouchEvent(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			float moveDistanceX = Math.abs(curX - lastMoveX);
			float moveDistanceY = Math.abs(curY - lastMoveY);

			float differDistanceX = Math.abs(curX - touchDownX);
			float differDistanceY = Math.abs(curY - touchDownY);

			// A drag needs more vertical than horizontal motion in this event, plus any distance
			// beyond touchSlop. With a slop of 16, a step of dx 2 and dy 20 is a drag, while dx 20
			// and dy 5 stays a click and keeps going to the children.
			if (moveDistanceX < moveDistanceY
					&& (moveDistanceX > touchSlop
							|| moveDistanceY > touchSlop
							|| differDistanceX > touchSlop || differDistanceY > touchSlop)) {
				isClick = false;
			}

			lastMoveX = curX;
			lastMoveY = curY;
			MethodUtils.myLog("abc", "isClick = " + isClick);
			if (!isClick) {
				// In bottom-on-top mode, upward moves both shift the layout and reach the
				// children. Downward moves reach only the children when childTouchEvent is set;
				// otherwise the layout takes them.
				if (isBottomViewTop) {
					if (curY < touchDownY) {
						layoutIfNeeded(curX, curY);
						MethodUtils.myLog("abc", "scrollUp");
						return super.dispatchTouchEvent(ev);
					} else if (childTouchEvent) {
						MethodUtils.myLog("abc", "scrollDown");
						return super.dispatchTouchEvent(ev);
					}
				}
				MethodUtils.myLog("abc", "scrollDown");
				layoutIfNeeded(curX, curY);
				return true;
			} else {
				return super.dispatchTouchEvent(ev);
			}
		case MotionEvent.ACTION_UP:
			if (isBottomViewTop) {
				if (curY < touchDownY) {
					return super.dispatchTouchEvent(ev);
				} else if (childTouchEvent) {
					return super.dispatchTouchEvent(ev);
				}
			}
			if (isClick) {
				return super.dispatchTouchEvent(ev);
			}
			// Total raw vertical distance since down, where a positive value means the finger
			// moved down.
			float deltaY = curY - touchDownY;
			if (isBottomViewTop) {
				if (deltaY > 0) {
					// With a range of 300, a release after pulling 350 px down resets and
					// refreshes, while 120 px snaps back to normal.
					if (deltaY > topMidViewRange) {
						animateToNormalFromScale();
					} else {
						animateToNormal();
					}
				} else {
					return super.dispatchTouchEvent(ev);
				}
			} else {
				// In normal mode any upward release snaps to the minimum, and any other release
				// resets the header and refreshes.
				if (deltaY < 0) {
					animateToMin();
				} else {
					animateToNormalFromScale();
				}
			}
			return true;
		}
		// Other actions, such as cancel or extra pointers, are handled by LinearLayout as usual.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 初始化最小移动距离和上下文
	 * 
	 * @param context
	 */
	public void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		this.context = context;
	}

	/**
	 * 关联的子contentview布局可变即已初始化
	 * 
	 * @return 是否初始化
	 */
	protected boolean isInit() {
		// The header and bottom views must both be set; midView is optional.
		return topView != null && bottomView != null;
	}

	/**
	 * 根据移动距离放大或滑动布局
	 * 
	 * @param curX
	 *            当前x轴位置
	 * @param curY
	 *            当前y轴位置
	 */
	protected void layoutIfNeeded(float curX, float curY) {
		// Nothing changes while the finger is back at its starting Y.
		if (curY != touchDownY) {
			float differY = curY - touchDownY;
			float moveDistanceY = curY - lastMoveY;
			// isShowTitleBar makes sure dragToMinTopRange and dragLeaveMinTopRange each fire once
			// per crossing of -topViewRange.
			if (getTranslationY() <= -topViewRange) {
				if (!isShowTitleBar) {
					isShowTitleBar = true;
					listener.dragToMinTopRange();
				}
			} else if (isShowTitleBar) {
				isShowTitleBar = false;
				listener.dragLeaveMinTopRange();
			}
			if (isBottomViewTop) {
				// Distance beyond the range goes to header scaling. For example, with a range of
				// 300, a differY of 360 scales by 60.
				if (differY > topMidViewRange) {
					float scrollLength = differY - topMidViewRange;
					scaleAndScroll(scrollLength);
					listener.dragLeaveMinTopRange();
				} else {
					// This value only decides which callback fires; the movement itself uses the
					// per-event delta.
					float scaleLength = differY <= 0 ? 0 : differY;
					if (scaleLength == 0) {
						listener.dragToMinTopRange();
					} else {
						listener.dragLeaveMinTopRange();
					}
					animateScroll(moveDistanceY);
				}
			} else {
				// In normal mode, pulling down while at or below rest scales the header, and
				// dragging up beyond the range is ignored.
				if (differY > 0 && getTranslationY() >= 0) {
					scaleAndScroll(differY);
					listener.dragLeaveMinTopRange();
				} else if (differY < -topMidViewRange) {
					// 已超出可滑动范围，不再移动
				} else {
					animateScroll(moveDistanceY);
				}
			}
		}
	}

	/**
	 * Lets callers send an event through LinearLayout's dispatch, bypassing the drag handling
	 * above.
	 */
	public boolean linearlayoutDispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 下拉放大
	 * 
	 * @param distance
	 *            滑动距离
	 */
	@SuppressLint("NewApi")
	protected void scaleAndScroll(float distance) {
		if (isInit()) {
			isTopViewScale = true;
			// With a header height of 400 and a distance of 100, the scale is 1 + 200/400 = 1.5.
			// userInfoView is scaled by 1/1.5 so it keeps its size, and it is moved 100/1.5, about
			// 66.7 px. This depends on topViewHeight having been set by setTopView's posted
			// runnable.
			float scale = 1 + 2 * distance / topViewHeight;
			topView.setScaleX(scale);
			topView.setScaleY(scale);
			userInfoView.setScaleX(1 / scale);
			userInfoView.setScaleY(1 / scale);
			// The bottom and mid views move down by the full distance so they stay below the
			// enlarged header.
			bottomView.setTranslationY(distance);
			if (midView != null) {
				midView.setTranslationY(distance);
				MethodUtils.myLog("abc","scaleAndScroll(" + distance + ")");
			}
			userInfoView.setTranslationY(distance / scale);
		}
	}

	/**
	 * 设置动画执行时常
	 * 
	 * @param animationDuration
	 *            动画执行时常
	 */
	public void setAnimationDuration(int animationDuration) {
		this.animationDuration = animationDuration;
	}

	/**
	 * 设置bottom布局
	 * 
	 * @param bottomView
	 *            bottom布局
	 */
	public void setBottomView(View bottomView) {
		this.bottomView = bottomView;
	}

	public void setChildTouchEvent(boolean b) {
		this.childTouchEvent = b;
	}

	/**
	 * 设置布局下拉监听
	 * 
	 * @param listener
	 *            布局下拉监听
	 */
	public void setPullLayoutListener(final PullLayoutListener listener) {
		this.listener = listener;
	}

	/**
	 * topView must contain user_info_layout. Sizes are read in a posted runnable after layout. For
	 * example, a 500 px header with a minTopViewHeight of 120 gives both ranges 380.
	 */
	public void setTopView(View topView, final int minTopViewHeight) {
		this.topView = topView;
		userInfoView = this.topView.findViewById(R.id.user_info_layout);
		this.topView.post(new Runnable() {

			@Override
			public void run() {
				PullLayout.this.topView.measure(0, 0);
				topMidVieHeight = PullLayout.this.topView.getHeight();
				topViewHeight = topMidVieHeight;
				topViewRange = topMidVieHeight - minTopViewHeight;
				topMidViewRange = topMidVieHeight - minTopViewHeight;
			}

		});
	}

	/**
	 * Optional; every use of midView checks it for null.
	 */
	public void setMidView(View midView) {
		this.midView = midView;
	}
}
