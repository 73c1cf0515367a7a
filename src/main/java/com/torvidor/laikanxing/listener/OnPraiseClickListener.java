/*
 * Turns taps and long presses on a view into praise actions. Each action plays an animation at
 * once, while the count sent to the server is batched. A plain tap, or each 125 ms tick of the
 * long-click timer, calls praise(); logged-out users are sent to login instead. praise() bumps a
 * click counter that a separate 5 s timer drains and sends through NetPraise, and that timer stops
 * itself when a run finds nothing. The counter and both timers change only while holding the
 * listener's lock, since timer tasks run on their own threads.
 */
package com.torvidor.laikanxing.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.bean.PraiseHttpRequestBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetPraise;
import com.torvidor.laikanxing.util.UIHandler;
import com.torvidor.laikanxing.widget.PraiseAnimationView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 只要用户点赞 就直接执行 点赞动画执行 start PraiseAnimationView 封装
 * 
 */
public class OnPraiseClickListener implements View.OnLongClickListener, View.OnTouchListener {

	//初始化为false
	private boolean longPressStatus = false;

	/**
	 * Checked by onLongClick; while this is false, a long press starts no timer.
	 */
	private boolean canLongPress = true;

	private Context context;

	private View view;

	private UIHandler handler;

	private PraiseHttpRequestBean bean;

	/**
	 * Clicks not yet sent. praise() adds one, and each batching-timer run takes the value and
	 * zeroes it.
	 */
	int numberOfClick;

	private Handler uiHandler;

	MotionEvent currentEvent;
	
	/**
	 * Batching timer. It is null when idle, created by the first praise, and cleared by a run that
	 * finds no clicks.
	 */
	Timer praiseTimer;
	/**
	 * Static, so one handler serves every instance, and each constructor points its context at the
	 * newest listener's context. Success is ignored.
	 */
	static NetHandler netHandler = new NetHandler(null) {
		@Override
		public void handleSuccess(Message msg) {

		}
	};
	
	
	private float touchSlop;
	private float touchDownX;
	private float touchDownY;
	/**
	 * 判断手指是否移动
	 * @param event
	 * @return
	 */
	private boolean isMoving(MotionEvent event) {
		// Movement beyond the platform touch slop on either axis counts as a drag rather than a
		// tap.
		return Math.abs(touchDownX - event.getX()) > touchSlop
				|| Math.abs(touchDownY - event.getY()) > touchSlop;
	}
	private boolean isTouchMove;

	public OnPraiseClickListener(PraiseHttpRequestBean bean, UIHandler handler, Context context, View view) {
		this.bean = bean;
		this.handler = handler;
		this.context = context;
		this.view = view;
		this.numberOfClick = 0;
		// Handler() binds to the constructing thread's looper, so animations posted from timer
		// threads run on that thread.
		this.uiHandler = new Handler();
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		netHandler.setContext(context);
	}

	/**
	 * @param longPressStatus true 可以长按
	 */
	public OnPraiseClickListener(PraiseHttpRequestBean bean, UIHandler handler, Context context, View view,
			boolean longPressStatus) {
		this.bean = bean;
		this.handler = handler;
		this.context = context;
		this.view = view;
		this.numberOfClick = 0;
		this.uiHandler = new Handler();
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		netHandler.setContext(context);
		// Only this flag differs from the other constructor; it selects which onTouch branch runs.
		this.longPressStatus = longPressStatus;
	}

	final  void praise() {
		if(!MyApplication.isLogin){
			//没有登录
			Intent intent=LoginActivity.getIntent(context);
			context.startActivity(intent);
		}else {
			//修改ui
			uiHandler.post(uiRunnable);
			//修改数据
			synchronized (OnPraiseClickListener.this) {
				numberOfClick++;
			}
			
			if(praiseTimer==null)
			{
				synchronized (OnPraiseClickListener.this) {
					// Rechecked under the lock so that concurrent calls create only one timer.
					if(praiseTimer==null)
					{
						praiseTimer=new Timer();
					}
				TimerTask task=new TimerTask() {
					
					@Override
					public void run() {
						int numberToDeliver;
						synchronized (OnPraiseClickListener.this) {
							// Taking and zeroing under one lock means clicks added meanwhile fall
							// into the next run and are not lost or sent twice.
							numberToDeliver=numberOfClick;
							numberOfClick=0;
						}
						// A run that finds no new clicks stops the timer, unless a click came in
						// meanwhile. The next praise then starts a fresh one.
						if(numberToDeliver==0)
						{
							synchronized (OnPraiseClickListener.this) {
								if(numberOfClick==0)
								{
									praiseTimer.cancel();
									praiseTimer=null;
								}
							}
						}else {
							// The whole batch goes out as one request carrying its count.
							bean.setNumber(numberToDeliver);
							NetPraise.praise(bean, netHandler);
						}
					}
				};
				// The first run is immediate, then one every 5000 ms. For example, taps at 0 s, 1
				// s and 2 s send 1 at once and 2 at the 5 s run; the 10 s run finds 0 and stops
				// the timer.
				praiseTimer.schedule(task, 0, 5000);
			}
			}
			//通知界面已点赞
			if (handler != null) {
				// Sent for every praise, not once per batch.
				handler.sendEmptyMessage(UIHandler.MSG_PRAISE);
			}
		}
	}

	/**
	 * Posted through uiHandler so the animation starts on that handler's thread even when praise()
	 * runs on a timer thread.
	 */
	private Runnable uiRunnable = new Runnable() {

		@Override
		public void run() {
			startOneAnimation();
		}
	};

	final void startOneAnimation() {
		// Uses the last event copied in onTouch, which is null until a touch arrives.
		PraiseAnimationView praiseAnimationView = new PraiseAnimationView(context, view, currentEvent);
		praiseAnimationView.startAnimation();
	}

	private Timer longClickTimer;

	private void stopLongClickTimer() {
		synchronized (OnPraiseClickListener.this) {
			if (longClickTimer != null) {
				longClickTimer.cancel();
				longClickTimer = null;
			}
		}
	}

	/**
	 * 是否允许长按点赞
	 */
	public boolean isCanLongPress() {
		return canLongPress;
	}

	/**
	 * 长按事件! 使用timer 来进行点赞
	 */
	@Override
	public boolean onLongClick(View v) {
		// A long click by a logged-out user starts nothing but is still consumed.
		if (isCanLongPress() && MyApplication.isLogin) {
			if (longClickTimer == null) {
				synchronized (OnPraiseClickListener.this) {
					if (longClickTimer == null) {
						longClickTimer = new Timer();
						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								praise();
							}
						};
						// Praises every 125 ms, about 8 per second, until an up or cancel touch
						// stops the timer.
						longClickTimer.schedule(task, 0, 125);
						if (handler != null) {
							handler.sendEmptyMessage(UIHandler.MSG_LONG_PRESS_START);
						}
					}
				}
			} else {
				return true;
			}
		}
		// Returning true marks the long click as handled.
		return true;
	}

	/**
	 * 触摸监听,并点赞和执行ui动画
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Copied because MotionEvent objects are recycled after dispatch; the copy feeds the
		// animation.
		currentEvent = MotionEvent.obtain(event);
		if (longPressStatus) {
			// In this mode a press is praised only by the long-click timer; lifting or cancelling
			// stops it and reports completion.
			if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
				stopLongClickTimer();
				if (handler != null) {
					handler.sendEmptyMessage(UIHandler.MSG_LONG_PRESS_COMPLETE);
				}
			}
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchDownX=event.getX();
				touchDownY=event.getY();
				isTouchMove=false;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (isMoving(event)) {
					isTouchMove = true; }
			} else if (event.getAction() == MotionEvent.ACTION_UP||event.getAction() == MotionEvent.ACTION_CANCEL) {
				// A release without a drag beyond the slop counts as a tap and praises once.
				if (!isTouchMove) {// 当手指没有移动,指定为点击事件，否则为滑动  
                    praise(); }
				// Also stops any timer that a long click started.
				stopLongClickTimer();
			}
		}
		// Returning false leaves the event to the view, so its long-click detection still runs.
		return false;
	}

	public void setCanLongPress(boolean canLongPress) {
		this.canLongPress = canLongPress;
	}
}
