/*
 * Builds a full-width popup whose layout holds take-photo, pick-photo and cancel buttons. The
 * caller's listener receives clicks on both photo buttons and must tell them apart by view id,
 * while cancel and any touch released above pop_layout dismiss the popup.
 */
package com.torvidor.laikanxing.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.torvidor.laikanxing.R;

/**
 * 里面有button的pupoupwindow
 */
public class SelectPicPopupWindow extends PopupWindow {

	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	View mMenuView;
	public SelectPicPopupWindow(Activity context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_pic_picker, null);
		btn_take_photo = (Button) mMenuView
				.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView
				.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) mMenuView
				.findViewById(R.id.btn_cancel);
		//取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//销毁弹出框
				dismiss();
			}
		});
		// The popup does not dismiss itself for these two buttons; that is left to the shared
		// listener.
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		//设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置SelectPicPopupWindow弹出窗体可获取焦点
		this.setFocusable(true);
		//设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.Dialog_Fullscreen);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.black));
		//设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Both values are in mMenuView coordinates when pop_layout is its direct child:
				// with a top of 400, lifting a finger at y=250 dismisses, while lifting at y=500
				// does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}				
				// Consuming every event, including ACTION_DOWN, is what keeps the later ACTION_UP
				// coming to this listener.
				return true;
			}
		});

	}
}
