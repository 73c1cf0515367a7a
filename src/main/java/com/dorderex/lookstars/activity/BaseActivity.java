package com.dorderex.lookstars.activity;

import android.app.Activity;

/**
 * Subclasses must implement init and setListener. This class calls neither.
 */
public abstract class BaseActivity extends Activity {


	public abstract void init() ;
	
	public abstract void setListener() ;
}
