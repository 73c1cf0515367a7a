/*
 * Click listener base whose subclasses call limitTimeInterval to reject clicks that arrive within
 * timeInterval seconds of the previous one, showing a toast when they do.
 */
package com.dorderex.lookstars.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public abstract class OnLimitTimeIntervalClickListener implements View.OnClickListener{

	private long lastTime = 0;
	private long timeInterval;
	public static final long SHORT_TIME = 10;
	private Context context;

	public OnLimitTimeIntervalClickListener(long timeInterval, Context context) {
		this.timeInterval = timeInterval;
		this.context = context;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The first call only records the time. With timeInterval 2, a click 1500 ms after the last is
	 * under 2000 ms and returns true; rejected clicks also restart the timer.
	 */
	public boolean limitTimeInterval(){
		boolean result = false;
		if(lastTime != 0){
			long currnetTime = System.currentTimeMillis();
			if(currnetTime - lastTime < timeInterval * 1000){
				Toast.makeText(context, "您的操作太频繁", Toast.LENGTH_SHORT).show();
				lastTime = System.currentTimeMillis();
				return true;
			}
		}
		lastTime = System.currentTimeMillis();
		return result;
	}}
