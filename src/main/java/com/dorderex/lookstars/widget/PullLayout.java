/*
 * Lets a layout inside a RelativeLayout be dragged between two resting states: normal (topMargin
 * 0, bottomMargin −topViewRange) and minimised (topMargin −topViewRange, bottomMargin 0), where
 * the top view is collapsed by topViewRange. dispatchTouchEvent uses raw coordinates and the
 * system touch slop to tell a click from a drag. During a drag, layoutIfNeeded either shifts the
 * whole layout with translationY or, past the range, enlarges the top view and pushes the bottom
 * view down. On release it either starts a TranslateAnimation, whose end listener rewrites the
 * margins and flips isTopViewMin, or resets at once and reports a refresh. The listener, top view
 * and bottom view are used without null checks, so they need to be set before the first drag.
 */
package com.dorderex.lookstars.widget;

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

public class PullLayout extends LinearLayout {

	/** 头部View */
	private View topView;
	/** 底部View */
	private View bottomView;
	/** 头部View的初始高度 */
	private int topViewHeight = 0;
	/** 头部View可以缩放的高度 */
	private int topViewRange;
	/** 记录手指当前按下的X坐标 */
	private float touchDownX;
	/** 记录手指当前按下的Y坐标 */
	private float touchDownY;
	/** 记录最后一次相应事件获得的X坐标 */
	private float lastMoveX;
	/** 记录最后一次响应时间获得的Y坐标 */
	private float lastMoveY;
	/** 判断一个操作是否为点击。初始值为true。。 */
	private boolean isClick;
	/** 标记头部View是否是最小的 */
	private boolean isTopViewMin = false;
	/** 判断当前动画是否在执行 */
	private boolean isInAnimation;
	/** 判断手指按下的距离是否已经超出系统默认能够识别的移动距离 */
	private float touchSlop;
	/**
	 * Passed to every TranslateAnimation as its length in milliseconds; it stays 0 until
	 * setAnimationDuration is called.
	 */
	private int animationDuration;
	private PullLayoutListener listener;

	/**
	 * Shared by the two animated moves. Only at the end are the margins and isTopViewMin brought
	 * in line with where the animation left the view.
	 */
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
			// The translation is reset to 0 on each branch after the margins change, so the new
			// margins alone hold the final position.
			clearAnimation();
			// This still reads the state from before the animation: true means it was moving back
			// to normal, false means it was collapsing to minimised.
			if (isTopViewMin) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
				params.topMargin = 0;
				params.bottomMargin = -topViewRange;
				setLayoutParams(params);
				setTranslationY(0f);
			} else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
				params.topMargin = -topViewRange;
				params.bottomMargin = 0;
				setLayoutParams(params);
				setTranslationY(0f);
				listener.dragToMinTopRange();
			}
			// 标记头部试图的显示状态
			isTopViewMin = !isTopViewMin;
			isInAnimation = false;
		}
	};
	/** 是否拦截ViewGroup事件 */
	private boolean childTouchEvent = false;

	public PullLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	public PullLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}

	public PullLayout(Context context) {
		this(context, null);
		init(context);
	}

	/**
	 * Runs once per constructor in the chain; it only reads the slop, so running it again has no
	 * other effect.
	 */
	public void init(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		// 获取手指按下的距离是否已经超出系统默认能够识别的移动距离
		touchSlop = configuration.getScaledTouchSlop();
	}

	/**
	 * 重写事件分发
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While an animation runs, every event is consumed and children see nothing, so a new drag
		// can't start midway.
		if (isInAnimation) {
			return true;
		}
		// 从event中获得当前事件的类型
		int action = event.getAction();
		// 获取当前X轴的坐标
		float currentX = event.getRawX();
		// 获取当前Y轴的坐标
		float currentY = event.getRawY();
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			// 记录最初按下的X和Y轴的坐标
			touchDownX = currentX;
			touchDownY = currentY;
			// 记录最后一次响应时间事件获得的X和Y轴坐标
			lastMoveX = currentX;
			lastMoveY = currentY;
			// 将isClick的初始值设置为true
			isClick = true;
			// Children still get the down event. Returning true keeps the rest of the gesture
			// coming to this method.
			super.dispatchTouchEvent(event);
			return true;
		case MotionEvent.ACTION_MOVE:
			// 执行移动时的事件
			float mLastMoveX = Math.abs(currentX - lastMoveX);
			float mLastMoveY = Math.abs(currentY - lastMoveY);
			float mTouchDownX = Math.abs(currentX - touchDownX);
			float mTouchDownY = Math.abs(currentY - touchDownY);
			// 判断手指按下的距离是否已经超出系统默认能够识别的移动距离
			if (mLastMoveX > touchSlop || mLastMoveY > touchSlop
					|| mTouchDownX > touchSlop || mTouchDownY > touchSlop) {
				isClick = false;
			}

			lastMoveX = currentX;
			lastMoveY = currentY;
			if (!isClick) {
				// When minimised, an upward drag moves the layout and is also passed on to
				// children. A downward drag goes only to children while childTouchEvent is set
				// (the list is scrolled away from its top); otherwise it drags the layout.
				if (isTopViewMin) {
					if (currentY < touchDownY) { // 上移
						// 动态调整View的状态
						layoutIfNeeded(currentX, currentY);
						return super.dispatchTouchEvent(event); // 让子view拦截事件
					} else { // 下移
						if (childTouchEvent) {
							return super.dispatchTouchEvent(event); // 让子view拦截事件
						} else {
							layoutIfNeeded(currentX, currentY);
							return true;
						}
					}
				}
				layoutIfNeeded(currentX, currentY);
				return true;
			}
			return super.dispatchTouchEvent(event); // 让子view拦截事件
		case MotionEvent.ACTION_UP:
			// When minimised, an upward release, or a downward one while the list is scrolled away
			// from its top, is handed to children without any snap.
			if (isTopViewMin) {
				if (currentY < touchDownY) {// 是否是上移
					return super.dispatchTouchEvent(event); // 让子view拦截事件
				} else {
					if (childTouchEvent) {
						return super.dispatchTouchEvent(event); // 让子view拦截事件
					}
				}
			}
			if (isClick) { // 是否是点击事件
				return super.dispatchTouchEvent(event); // 让子view拦截事件
			}
			// Example with topViewRange 180, minimised: release 200 px below the down point
			// refreshes, release 100 px below animates back to normal. In the normal state, any
			// upward release collapses, and zero or downward movement triggers a refresh.
			float moveDistanceY = currentY - touchDownY;
			if (isTopViewMin) {
				// 判断是否满足释放刷新的条件
				if (moveDistanceY > 0) {
					if (moveDistanceY > topViewRange) {
						// 释放刷新的操作
						animateToNormalFromScale();
					} else {
						// 返回初始位置的操作
						animateToNormal();
					}
					return true;
				}
			} else {
				// 判断是否满足收缩的条件
				if (moveDistanceY < 0) {
					animateToMin();
				} else {
					// 释放刷新的操作
					animateToNormalFromScale();
				}
				return true;
			}
			break;
		}

		return super.dispatchTouchEvent(event); // 让子view拦截事件
	}

	private void animateToMin() {
		isInAnimation = true;
		// getY includes the drag translation, so the target takes the current offset into account
		// and ends topViewRange higher.
		float moveDistance = -(topViewRange + getY());
		startAnimation(getTranslateAnimation(0, moveDistance));
	}

	private void animateToNormal() {
		isInAnimation = true;
		float moveDistance = -getY();
		startAnimation(getTranslateAnimation(0, moveDistance));
	}

	/**
	 * 缩放后的刷新
	 */
	@SuppressLint("NewApi")
	private void animateToNormalFromScale() {
		// The refresh snaps back with no animation, so the flag is set and cleared within this one
		// call and onAnimationEnd never runs for it.
		isInAnimation = true;
		// Coming from minimised, the margins are switched to the normal state here, because no
		// animation end will do it.
		if (isTopViewMin) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
			params.topMargin = 0;
			params.bottomMargin = -topViewRange;
			setLayoutParams(params);
			setTranslationY(0f);
		}
		setTranslationY(0f);
		bottomView.setTranslationY(0f);
		topView.setTranslationY(0f);
		topView.setScaleX(1.0f);
		topView.setScaleY(1.0f);
		listener.pullDownToRefresh();
		isTopViewMin = false;
		isInAnimation = false;
	}

	private Animation getTranslateAnimation(float currentY, float moveDistance) {
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				currentY, moveDistance);
		translateAnimation.setDuration(animationDuration);
		translateAnimation.setAnimationListener(animationListener);
		return translateAnimation;
	}

	@SuppressLint("NewApi")
	private void layoutIfNeeded(float currentX, float currentY) {
		// moveY is always measured from the down point, not from the last move, so each move sets
		// an absolute position for the drag.
		if (currentY != touchDownY) {// Y坐标移动的距离
			float moveY = currentY - touchDownY;
			// Example, minimised with topViewRange 180: moveY 230 goes to scaleAndScroll(50),
			// while moveY −40 clamps to 0 and reports the top as back at its minimum.
			if (isTopViewMin) {
				if (moveY > topViewRange) {
					scaleAndScroll(moveY - topViewRange);
					return;
				}
				moveY = moveY > 0 ? moveY : 0;

				if (moveY == 0) {
					listener.dragToMinTopRange();
				} else {
					listener.dragLeaveMinTopRange();
				}

			} else {
				if (moveY > 0) {
					scaleAndScroll(moveY);
					return;
				}
				// Example, normal with topViewRange 180: moveY −250 clamps to −180, which counts
				// as fully collapsed; −60 reports that the top has left its minimum.
				moveY = moveY < -topViewRange ? -topViewRange : moveY;

				if (moveY == -topViewRange) {
					listener.dragToMinTopRange();
				} else {
					listener.dragLeaveMinTopRange();
				}
			}

			animateScroll(moveY);

		}
	}

	/**
	 * 缩放和滚动
	 */
	@SuppressLint("NewApi")
	private void scaleAndScroll(float translationY) {
		// Example: topViewHeight 200 and translationY 50 give a scale of 1 + 2·50/200 = 1.5 on
		// both axes, while the bottom view moves down 50 px.
		float scalePrecent = 1.0f + 2f * translationY / topViewHeight;
		topView.setScaleX(scalePrecent);
		topView.setScaleY(scalePrecent);
		bottomView.setTranslationY(translationY);
	}

	private void animateScroll(float translationY) {
		setTranslationY(translationY);
	}

	/**
	 * 设置PullLayout是否可以拦截事件
	 * 
	 * @param childTouch
	 */
	public void setChildTouchEvent(boolean childTouch) {
		this.childTouchEvent = childTouch;
	}

	/**
	 * 设置头部View
	 * 
	 * @param view
	 * @param minTopViewHeight
	 */
	public void setTopView(View view, final int minTopViewHeight) {
		this.topView = view;

		// The height is read in a posted runnable so the view has been measured first. Example:
		// height 300 and minTopViewHeight 120 give a range of 180. Until the runnable runs, both
		// values stay 0.
		view.post(new Runnable() {
			@Override
			public void run() {
				// 获取原始高度
				topViewHeight = topView.getHeight();
				// 设置可以缩放的高度
				topViewRange = topViewHeight - minTopViewHeight;
			}
		});
	}

	/**
	 * 设置底部View
	 * 
	 * @param view
	 */
	public void setBottomView(View view) {
		this.bottomView = view;
	}

	public void setPullLayoutListener(PullLayoutListener listener) {
		this.listener = listener;
	}

	public void setAnimationDuration(int animationDuration) {
		this.animationDuration = animationDuration;
	}
}
