/*
 * Counts time upward on a background Timer. The constructor starts a task that runs at once and
 * then each second, adds 1000 to time and passes the new value to every registered ItimeChange.
 * pause cancels and drops the Timer so that start can build a new one.
 */
package com.lecloud.leutils.timer;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: LeTimer 
 * @Description: 计时器工具类 
 */
public class LeTimer {
	protected static final String TAG = "LeTimer";
	private Timer timer;
	private static final long DELAYMILLIS = 1000;
	 List<ItimeChange> obs;
	long time;
	
	public LeTimer(long time){
		this.time = time;
		timer = new Timer();
		obs = new CopyOnWriteArrayList<ItimeChange>();
		start();			
	}
	
	public void pause(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}
	
	public void reSetTime(long time){		
		// Only a larger value is taken. A smaller or equal one is ignored, and counting goes on
		// from the current time.
		if(this.time < time){
			pause();
			this.time = time;
			start();
		}
	}
	
	public void registerChangeListener(ItimeChange observer) {
		if (!obs.contains(observer)) {
			obs.add(observer);
		}
	}

	public void start(){	
		if(timer == null){
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {			
			@Override
			public void run() {
				time=time+1000;
				for(ItimeChange itimeChange : obs){
					itimeChange.update(time);
				}
			}
		}, 0, DELAYMILLIS);
	}
	
	public void unRegisterChangeListener(ItimeChange observer) {
		if (obs.contains(observer)) {
			obs.remove(observer);
		}
	}
}
