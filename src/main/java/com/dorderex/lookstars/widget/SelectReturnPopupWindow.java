/*
 * A full-width bottom popup that inflates a comment layout with a title, a text field, and send
 * and cancel views. Send checks the text and, when it passes, gives it to the registered send
 * listener, closes the soft keyboard and dismisses; otherwise it only shows a toast. Cancel closes
 * the keyboard and dismisses without sending.
 */
package com.dorderex.lookstars.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.MethodUtils;

public class SelectReturnPopupWindow extends PopupWindow {

	private View mMenuView;

	private Button btn_take_photo;

	private Button btn_pick_photo;

	private Button btn_cancel;
	private TextView tvTitle;
	private Context ctx;

	@SuppressWarnings("deprecation")
	public SelectReturnPopupWindow(final Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ctx = context;
		mMenuView=inflater.inflate(R.layout.alert_dialog_return, null);
		findView(mMenuView);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Focusable so the text field inside the popup can take keyboard input.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.black));
		this.setBackgroundDrawable(dw);


	}

	private void findView(View menuView) {
		TextView tvCancle = (TextView) menuView.findViewById(R.id.pop_tv_return_cancle);
		tvTitle = (TextView) menuView.findViewById(R.id.pop_tv_return_title);
		final EditText etConetent = (EditText) menuView.findViewById(R.id.pop_et_return_content);
		View tvSend = menuView.findViewById(R.id.pop_tv_return_send);
		tvSend.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String messageContent = etConetent.getText().toString();
				// Empty text or more than 200 characters shows a toast and keeps the popup open;
				// exactly 200 characters is accepted.
				if(TextUtils.isEmpty(messageContent)){
					MethodUtils.myToast(ctx,"评论的内容不能为空！");
				}else if(messageContent.length() > 200){
					MethodUtils.myToast(ctx, "评论的内容不能超过200个字！");
				}else{
					// The listener is optional; without one the text goes nowhere, but the popup
					// still closes.
					if(sendfListener != null){
						sendfListener.OnSendListener(messageContent);
					}
					// The keyboard is closed before dismissing, using the text field as its
					// anchor.
					KeyBoardUtils.closeKeybord(etConetent, ctx);
					dismiss();
                }

			}
		});

		tvCancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				KeyBoardUtils.closeKeybord(etConetent, ctx);
				dismiss();
			}
		});

	}
	private ISendListener sendfListener;

	public interface ISendListener{
		void OnSendListener(String messageContent);
	}

	public void setOnCheckedListener(ISendListener sendfListener){
		this.sendfListener = sendfListener;
	}

	/**
	 * tvTitle is bound in findView during construction, so this can be called any time after the
	 * constructor returns.
	 */
	public void setTitle(String title){
		tvTitle.setText(title);
	}

}
