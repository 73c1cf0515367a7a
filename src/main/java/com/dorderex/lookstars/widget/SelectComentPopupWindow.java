/*
 * Shows a full-width bottom popup menu for a single comment, with entries for comment, praise,
 * copy, report, delete and cancel. The caller registers one optional listener per action through
 * the setters, then shows the window. Every tap goes through the single onClick, which runs the
 * matching listener and then dismisses the window. Comment, praise, report and delete only act
 * when MyApplication.isLogin is true; otherwise the tap is ignored and the popup stays open.
 */
package com.dorderex.lookstars.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.bean.CommentInfoBean;

public class SelectComentPopupWindow extends PopupWindow implements View.OnClickListener {
	private TextView tvTitle;

	private Context context;

	private Button btn_take_photo, btn_pick_photo, btn_cancel;

	private View mMenuView;

	private TextView tv_comment, tv_praise, tv_jubao, tv_cancle, tv_delete;
	private TextView tv_copy;

	/**
	 * Each of these listeners may stay null, in which case tapping its entry only dismisses the
	 * popup.
	 */
	private ISendCommentListener commentListener; // 回调函数
	private IPraiseListener praiseListener; // 回调函数
	private ICopyListener copyfListener; // 回调函数
	private IJuBaoListener juBaofListener; // 回调函数
	private IDeleteListener delListener; // 回调函数
	private CommentInfoBean infoBean;

	public SelectComentPopupWindow(Context context) {
		super(context);
		this.context = context;
		this.infoBean = infoBean;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because the popup window itself hosts this view as its
		// content.
		mMenuView = inflater.inflate(R.layout.alert_dialog_comment, null);
		findView(mMenuView);
		setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Focusable so the popup takes key events and the back key can close it.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);

		// Giving the window a background drawable lets outside touches and the back key dismiss it
		// on older platform versions.
		ColorDrawable dw = new ColorDrawable(Color.BLACK);
		this.setBackgroundDrawable(dw);
	}

	/**
	 * Every one of these six ids must exist in the comment layout, or the following
	 * setOnClickListener calls throw a NullPointerException.
	 */
	private void findView(View menuView) {
		tv_comment = (TextView) menuView.findViewById(R.id.tv_comment);
		tv_praise = (TextView) menuView.findViewById(R.id.tv_praise);
		tv_copy = (TextView) menuView.findViewById(R.id.tv_copy);
		tv_jubao = (TextView) menuView.findViewById(R.id.tv_jubao);
		tv_cancle = (TextView) menuView.findViewById(R.id.tv_cancle);
		tv_delete = (TextView) menuView.findViewById(R.id.tv_delete);

		tv_comment.setOnClickListener(this);
		tv_praise.setOnClickListener(this);
		tv_copy.setOnClickListener(this);
		tv_jubao.setOnClickListener(this);
		tv_delete.setOnClickListener(this);

		tv_cancle.setOnClickListener(this);

		ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboardManager.getPrimaryClip();

	}

	@Override
	public void onClick(View v) {
		// Login-gated cases return before dismiss(), so a logged-out user sees the menu stay open
		// with nothing happening.
		switch (v.getId()) {

		case R.id.tv_delete:// 删除
			if (MyApplication.isLogin) {
				if (delListener != null) {
					delListener.OnSendListener();
				}
			} else {
				return;
			}
			break;
		case R.id.tv_comment:// 评论
			if (MyApplication.isLogin) {
				if (commentListener != null) {
					commentListener.OnSendListener();
				}
			} else {
				return;
			}
			break;
		case R.id.tv_praise:// 赞
			if (MyApplication.isLogin) {
				if (praiseListener != null) {
					praiseListener.OnSendListener();
				}
			} else {
				return;
			}
			break;
		// Copy is the one action that works without a logged-in user.
		case R.id.tv_copy:// 复制
			if (copyfListener != null) {
				copyfListener.OnSendListener();
			}
			break;
		case R.id.tv_jubao:// 举报
			if (MyApplication.isLogin) {
				if (juBaofListener != null) {
					juBaofListener.OnSendListener();
				}
			} else {
				return;
			}
			break;

		// The cancel entry has no case of its own and lands here, so it only dismisses.
		default:
			break;
		}
		// The listener has already run by this point, so it executes while the popup is still
		// showing.
		dismiss();
	}
	
	/**
	 * Each setter replaces any earlier listener for that action and must be called before the user
	 * taps.
	 */
	public void setOnSendCommentListener(ISendCommentListener sendfListener) { // 赋值（供外部调用）
		this.commentListener = sendfListener;
	}

	public void setOnPraiseListener(IPraiseListener sendfListener) { // 赋值（供外部调用）
		this.praiseListener = sendfListener;
	}

	public void setOnCopyListener(ICopyListener copyfListener) { // 赋值（供外部调用）
		this.copyfListener = copyfListener;
	}

	public void setOnJuBaoListener(IJuBaoListener sendfListener) { // 赋值（供外部调用）
		this.juBaofListener = sendfListener;
	}

	public void setOnDelteListener(IDeleteListener delListener) { // 赋值（供外部调用）
		this.delListener = delListener;
	}

	/**
	 * Passing false does nothing, so once delete is hidden it stays hidden for this instance.
	 */
	public void setHideDel(boolean isDel) {
		if (isDel) {
			tv_delete.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the label changes; tapping still calls the same praise listener, so the caller decides
	 * whether to praise or unpraise.
	 */
	public void setCanclePaise() {
		tv_praise.setText("取消赞");
	}

	/**
	 * The callbacks carry no arguments, so the caller must keep its own reference to the comment
	 * the menu was opened for.
	 */
	public interface ISendCommentListener {
		public void OnSendListener();
	}

	public interface IPraiseListener {
		public void OnSendListener();
	}

	public interface ICopyListener {
		public void OnSendListener();
	}

	public interface IJuBaoListener {
		public void OnSendListener();
	}

	public interface IDeleteListener {
		public void OnSendListener();
	}

}
