/*
 * Turns taps and long presses on a view into praise actions. A tap is a touch that ends without
 * moving past the touch slop; a long press starts a timer that praises every 125 ms until the
 * finger lifts. Each praise posts an animation to the thread that built the listener, sends
 * message 1 to the optional UIHandler, and adds to a count that a second timer sends as one
 * NetPraise request every 5 seconds, stopping once a run finds nothing to send. When the user is
 * not logged in, praising opens the login screen instead.
 */
package com.dorderex.lookstars.Listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.activity.LoginActivity;
import com.dorderex.lookstars.bean.PraiseHttpRequestBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetPraise;
import com.dorderex.lookstars.util.UIHandler;
import com.dorderex.lookstars.widget.PraiseAnimationView;

import java.util.Timer;
import java.util.TimerTask;

public class OnPraiseClickListener implements View.OnLongClickListener, View.OnTouchListener {

	private PraiseHttpRequestBean bean;
	private UIHandler handler;
	private Context context;
	private View view;
	private int praiseNumber;
	private Handler uiHandler;
	private float touchSlop;
	private float touchDownX;
	private float touchDownY;
	private boolean isTouchMove;

	public OnPraiseClickListener(PraiseHttpRequestBean bean, UIHandler handler, Context context,
			View view) {
		this.bean = bean;
		this.handler = handler;
		this.context = context;
		this.view = view;
		praiseNumber = 0;
		uiHandler = new Handler();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * True once the finger has left the down point by more than the touch slop on either axis.
	 */
	private boolean isMoving(MotionEvent event) {
		return Math.abs(touchDownX - event.getX()) > (touchSlop)
				|| Math.abs(touchDownY - event.getY()) > (touchSlop);
	}

	MotionEvent currentEvent;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A copy is kept because the framework reuses the event object; the animation reads the
		// latest copy.
		currentEvent = MotionEvent.obtain(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
			touchDownY = event.getY();
			isTouchMove = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (isMoving(event)) {
				isTouchMove = true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| (event.getAction() == MotionEvent.ACTION_UP)) {
			// Cancel is handled like up, so an unmoved gesture that ends either way praises once;
			// an unmoved long press also gets this one extra praise on release before its timer
			// stops.
			if (!isTouchMove) {
				praise();
			}
			stopLongClickTimer();
		}
		// Returning false leaves the event to the view, which is what lets it detect the long
		// press.
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		// Only a logged-in user gets the repeating timer; the null check is repeated inside the
		// lock so two calls cannot both create one.
		if (MyApplication.isLogin && longClickTimer == null) {
			synchronized (this) {
				if (longClickTimer == null) {
					longClickTimer = new Timer();
					PraiseTimerTask timerTask = new PraiseTimerTask();
					// Runs at once and then every 125 ms, so a one-second hold yields about 8
					// praises.
					longClickTimer.schedule(timerTask, 0, 125);
				}
			}
		}
		// Consuming the long click keeps the view from also treating it as a click.
		return true;
	}

	private void stopLongClickTimer() {
		synchronized (this) {
			if (longClickTimer != null) {
				longClickTimer.cancel();
				longClickTimer = null;
			}
		}
	}

	private Timer longClickTimer;
	private Timer praiseTimer;

	private class PraiseTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's own thread, which is why praise posts its animation through
			// uiHandler.
			praise();
		}
	}

	private Runnable uiRunnable = new Runnable() {
		@Override
		public void run() {
			startOneAnimation();
		}
	};

	private void startOneAnimation() {
		PraiseAnimationView animationView = new PraiseAnimationView(context, view, currentEvent);
		animationView.startAnimation();
	}

	private void praise() {
		if (!MyApplication.isLogin) {
			context.startActivity(LoginActivity.getIntent(context));
		} else {
			// Posted because praise may run on a timer thread; the same runnable is queued once
			// per praise.
			uiHandler.post(uiRunnable);
			synchronized (this) {
				praiseNumber++;
			}
			// Lazily starts the batching timer; while it runs, later praises only add to
			// praiseNumber.
			if (praiseTimer == null) {
				synchronized (this) {
					if (praiseTimer == null) {
						praiseTimer = new Timer();
					}
					TimerTask timerTask = new TimerTask() {
						@Override
						public void run() {
							// Takes and clears the count under the lock, so praises added while
							// the request is built go to the next run.
							int num = 0;
							synchronized (OnPraiseClickListener.this) {
								num = praiseNumber;
								praiseNumber = 0;
							}

							// Stops only if no praise arrived since the swap; otherwise the timer
							// stays for the next run.
							if (num == 0) {
								synchronized (OnPraiseClickListener.this) {
									if (praiseNumber == 0) {
										praiseTimer.cancel();
										praiseTimer = null;
									}
								}
							} else {
								// For example, five taps between two runs send one request with
								// number 5.
								bean.setNumber(num);
								NetPraise.praise(bean, netHandler);
							}
						}
					};
					// 每5秒发送请求，如果为0则停止timer
					praiseTimer.schedule(timerTask, 0, 5000);
				}
			}
			if (handler != null) {
				// Sent once per praise, not once per batch.
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Shared by every instance; a successful reply is ignored.
	 */
	private static NetHandler netHandler = new NetHandler(null) {
		@Override
		public void handleSuccess(Message msg) {
		}
	};
}
