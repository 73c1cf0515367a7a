/*
 * Abstract FragmentActivity base that makes subclasses supply init and setListener.
 */
package com.dorderex.lookstars.activity;

import android.support.v4.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {


	public abstract void init() ;
	
	public abstract void setListener() ;
}
