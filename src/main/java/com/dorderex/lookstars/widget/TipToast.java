/*
 * Shows a short message banner by adding an inflated view straight to the WindowManager as a
 * full-width overlay at the top of the screen, then taking it away after a delay. Each constructor
 * inflates one of two layouts, sets the text and background colour, optionally puts an icon left
 * of the text, and then builds the window parameters. show() adds the view and posts its removal
 * to a Handler; cancel() removes it early and drops that pending removal. Both methods read and
 * reset mIsShow, which keeps each addView paired with exactly one removeView.
 */
package com.dorderex.lookstars.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.UIUtils;

import java.util.Timer;

public class TipToast {

    /**
     * Passed as mShowTime: show() keeps the banner for 1500 ms when this is true and 1000 ms when
     * it is false.
     */
    public static final boolean LENGTH_SHORT = false;
    public static final boolean LENGTH_LONG =  true;
	
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so the delayed removal
	 * runs on that thread; a thread without a Looper fails here.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Every constructor sets this to null, and cancel() only calls cancel on it when it is
	 * non-null.
	 */
	private Timer mTimer;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mParams;
	private Context context;
	
	private TextView tv_message_icon;
	private LinearLayout ll_layout_bg;
	
	private boolean mShowTime;
	/**
	 * True from addView until the view is removed; it stops show() adding the same view twice and
	 * cancel() removing a view that is not attached.
	 */
	private boolean mIsShow;
	
	private View mToastView;
	
	/**
	 * Login style: fixed layout and colour with no icon, built only through MakeTextWithLogin,
	 * which passes LENGTH_LONG.
	 */
	private TipToast(Context context,boolean mShowTime,String message) {
		this.context = context;
		this.mShowTime = mShowTime;
		this.mIsShow = false;
		this.mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mToastView = LayoutInflater.from(context).inflate(R.layout.tip_toast_login_layout, null);
		ll_layout_bg = (LinearLayout) mToastView.findViewById(R.id.ll_layout_bg);
		ll_layout_bg.setBackgroundColor(context.getResources().getColor(R.color.bg_toast_login));
		tv_message_icon = (TextView) mToastView.findViewById(R.id.tv_message_icon);
		tv_message_icon.setText(message);
		this.mTimer = null;
		setParams();
	}
	
	/**
	 * 
	 * @param context
	 * @param mShowTime true:showLong 1500ms false:showShort 1000ms
	 * @param message 
	 * @param bg
	 * @param drawaleId
	 */
	private TipToast(Context context,boolean mShowTime,String message,int bg,int drawaleId) {
		this.context = context;
		this.mShowTime = mShowTime;
		this.mIsShow = false;
		this.mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		mToastView = LayoutInflater.from(context).inflate(R.layout.tip_toast_layout, null);
		ll_layout_bg = (LinearLayout) mToastView.findViewById(R.id.ll_layout_bg);
		tv_message_icon = (TextView) mToastView.findViewById(R.id.tv_message_icon);
		tv_message_icon.setText(message);
		ll_layout_bg.setBackgroundColor(context.getResources().getColor(bg));
		
		Drawable img = context.getResources().getDrawable(drawaleId);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the icon is given
		// its minimum size first.
		img.setBounds(0, 0,img.getMinimumWidth(), img.getMinimumHeight()); 
		tv_message_icon.setCompoundDrawables(img,null,null,null);
		
		this.mTimer = null;
		setParams();
	}
	
	/**
	 * Public variant whose extra flag only changes the portrait entry animation, through
	 * setParams(boolean).
	 */
	public TipToast(Context context, boolean mShowTime, String message, int bgColorIndex, int drawaleIndex,boolean isfullscreen) {
		this.context = context;
		this.mShowTime = mShowTime;
		this.mIsShow = false;
		this.mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mToastView = LayoutInflater.from(context).inflate(R.layout.tip_toast_layout, null);
		ll_layout_bg = (LinearLayout) mToastView.findViewById(R.id.ll_layout_bg);
		tv_message_icon = (TextView) mToastView.findViewById(R.id.tv_message_icon);
		tv_message_icon.setText(message);
		ll_layout_bg.setBackgroundColor(context.getResources().getColor(bgColorIndex));
		Drawable img = context.getResources().getDrawable(drawaleIndex);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		tv_message_icon.setCompoundDrawables(img, null, null, null);
		this.mTimer = null;
		setParams(isfullscreen);
	}
	
    /**
	 * 窗口参数，全屏时竖屏使用无状态栏动画
	 * @param isfullscreen
	 */
	private void setParams(boolean isfullscreen) {
		this.mParams = new WindowManager.LayoutParams();
		this.mParams.height = DensityUtils.sp2px(context, 50);
		this.mParams.width= WindowManager.LayoutParams.MATCH_PARENT;
		this.mParams.format = PixelFormat.TRANSLUCENT;
		this.mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // Not focusable and not touchable, so key and touch input go to the window underneath; the
        // screen is kept on while the banner is attached.
        this.mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        this.mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		// Portrait with isfullscreen uses anim_view_no_status_bar, and portrait without it uses
		// anim_view; landscape always uses anim_view_land, whatever the flag.
		if(UIUtils.isPortraitScreen(context)){// 竖屏
			if(isfullscreen)
			this.mParams.windowAnimations = R.style.anim_view_no_status_bar;
			else
		    this.mParams.windowAnimations = R.style.anim_view;
		}else{
	    	//横屏
	        this.mParams.windowAnimations = R.style.anim_view_land;
		}
		this.mParams.y = 0;
	}
	/**
	 * 窗口参数
	 */
	private void setParams() {
		this.mParams = new WindowManager.LayoutParams();
		this.mParams.height = DensityUtils.sp2px(context, 50);
		this.mParams.width= WindowManager.LayoutParams.MATCH_PARENT;
		this.mParams.format = PixelFormat.TRANSLUCENT;
		this.mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        this.mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        this.mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		
		if(UIUtils.isPortraitScreen(context)){// 竖屏
		  this.mParams.windowAnimations = R.style.anim_view;
		}else{
	    	//横屏
	        this.mParams.windowAnimations = R.style.anim_view_land;
		}
		this.mParams.y = 0;
	}
	
	
    /**
     * 造吐司
     * 
     * @param context
     * @param mShowTime true:showLong 1500ms false:showShort 1000ms
     * @param message 
     * @param bg
     * @param drawaleId
     * @return
     */
	public static TipToast MakeText(Context context,boolean mShowTime,String message,int bg,int drawaleId){
		TipToast result = new TipToast(context,mShowTime,message,bg,drawaleId);
		return result;
	}
	
	/**
	 * 登录样式吐司
	 * @param context
	 * @param message
	 * @return
	 */
	public static TipToast MakeTextWithLogin(Context context,String message){
		TipToast result = new TipToast(context,LENGTH_LONG,message); 
		return result;
	}
	
	/**
	 * 显示吐司
	 */
	public void show() {
        // A second call while the banner is visible does nothing and does not extend the timeout.
        if(!mIsShow)
        {
        	mIsShow = true;
        	mWindowManager.addView(mToastView, mParams);
        	// The posted removal clears mIsShow, so the same instance can be shown again after it
        	// has gone.
        	mHandler.postDelayed(new Runnable() {
				
				@Override
                public void run() {
					mWindowManager.removeView(mToastView);
					mIsShow = false;
                }
            }, mShowTime ? 1500 : 1000);
        }
	}
	
	/**
	 * 取消吐司
	 */
	public void cancel() {
		// removeView throws for a view that is not attached, hence the guard; clearing the Handler
		// drops the pending removal so it cannot run on a view that is already gone.
		if(mIsShow){
		mWindowManager.removeView(mToastView);
		mHandler.removeCallbacksAndMessages(null);
		}
		if(mTimer != null){
		mTimer.cancel();
		}
		mIsShow = false;
	}
}
