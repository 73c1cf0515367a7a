package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.torvidor.laikanxing.R;

/**
 * 明星主页、剧主页用的 PullLayout：顶部高度由调用者直接给出，可让顶部布局自己响应触摸（如顶部的 ViewPager），
 * 并在底部布局顶置/还原时通知 TopViewMinListener。
 */
public class PullLayoutStarHome extends PullLayout {

	/**
	 * 底部布局是否顶置的监听
	 */
	public interface TopViewMinListener {
		public void isBottomViewTop(boolean isBottomViewtoTop);
	}

	private TopViewMinListener topViewMinListener;

	/** 顶部布局是否自己响应触摸 */
	private boolean topViewResponseTouch = false;

	/** 本次手势交给顶部布局处理 */
	private boolean touchForTopView = false;

	/** 上次通知的顶置状态 */
	private boolean lastBottomViewTop = false;

	public PullLayoutStarHome(Context context) {
		super(context);
		wrapAnimationListener();
	}

	public PullLayoutStarHome(Context context, AttributeSet attrs) {
		super(context, attrs);
		wrapAnimationListener();
	}

	public PullLayoutStarHome(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		wrapAnimationListener();
	}

	/**
	 * 动画结束后（顶置状态已切换）通知监听
	 */
	private void wrapAnimationListener() {
		final Animation.AnimationListener base = animationListener;
		animationListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				base.onAnimationStart(animation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				base.onAnimationRepeat(animation);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				base.onAnimationEnd(animation);
				notifyTopViewMin();
			}
		};
	}

	private void notifyTopViewMin() {
		if (lastBottomViewTop != isBottomViewTop) {
			lastBottomViewTop = isBottomViewTop;
			if (topViewMinListener != null) {
				topViewMinListener.isBottomViewTop(isBottomViewTop);
			}
		}
	}

	/**
	 * 设置顶部布局
	 * 
	 * @param topView
	 *            顶部布局
	 * @param topViewHeight
	 *            顶部布局高度
	 * @param minTopViewHeight
	 *            收起后顶部保留的高度
	 */
	public void setTopView(View topView, int topViewHeight, int minTopViewHeight) {
		this.topView = topView;
		userInfoView = topView.findViewById(R.id.user_info_layout);
		if (userInfoView == null) {
			// 没有用户信息布局时用一个不显示的 View 代替，缩放和平移对它无影响
			userInfoView = new View(context);
		}
		topMidVieHeight = topViewHeight;
		this.topViewHeight = topViewHeight;
		topViewRange = topViewHeight - minTopViewHeight;
		topMidViewRange = topViewHeight - minTopViewHeight;
	}

	/**
	 * 顶部布局是否自己响应触摸：true 时在顶部布局内开始的手势交给顶部布局，不拖动整个布局
	 */
	public void setTopViewResponseTouch(boolean topViewResponseTouch) {
		this.topViewResponseTouch = topViewResponseTouch;
	}

	public void setTopViewMinListener(TopViewMinListener topViewMinListener) {
		this.topViewMinListener = topViewMinListener;
	}

	@Override
	protected void animateToNormalFromScale() {
		super.animateToNormalFromScale();
		notifyTopViewMin();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchForTopView = topViewResponseTouch && !isInAnimation && isInTopView(ev);
		}
		if (touchForTopView) {
			return linearlayoutDispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 触点是否落在顶部布局内 */
	private boolean isInTopView(MotionEvent ev) {
		if (topView == null || topView.getVisibility() != View.VISIBLE) {
			return false;
		}
		int[] location = new int[2];
		topView.getLocationOnScreen(location);
		float x = ev.getRawX();
		float y = ev.getRawY();
		return x >= location[0] && x < location[0] + topView.getWidth()
				&& y >= location[1] && y < location[1] + topView.getHeight();
	}
}
