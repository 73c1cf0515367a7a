/*
 * Builds a modal choice dialog from a chained Builder. The Builder collects a title, content text,
 * content gravity and up to two button texts with their callbacks, and build() passes itself to
 * the ChooseDialog constructor. The constructor copies those values onto the views that initView
 * looks up. Each button's click handler runs its stored callback, if any, and then dismisses the
 * dialog through the Builder's mDialog reference, so build() must have returned before a button
 * can be clicked.
 */
package com.dorderex.lookstars.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.util.Constants;

public class ChooseDialog extends BaseDialog {

	private TextView mTitleView, mContentView;
	private Button mPositiveBtn, mNegativeBtn;
	private View mView;

	/**
	 * 弹窗构造器，使用链式法则，可以在任意一个Dialog对象构造时增加一些属性 减少代码，但是可读性变差
	 */
	public static class Builder {

		/**
		 * May be null; getString then yields an empty string, and an empty title or content later
		 * hides that view.
		 */
		private final Context mContext;
		private CharSequence mTitle;
		/**
		 * Set only by the setNegativeBtn overloads; while false, the constructor leaves the
		 * negative button's text and click handling as the layout defines them.
		 */
		private boolean isNegativeVisible = false;
		private CharSequence mPositiveText;
		private CharSequence mNegativeText;
		private CharSequence mContentText;
		private boolean isPositiveVisible = false;
		private BaseDialog.BaseDialogClickListener.OnActiconListener mActionListener;
		private BaseDialog.BaseDialogClickListener.OnCancelListener mCancelListener;
		/**
		 * Assigned in build() and read by the button click handlers to dismiss the dialog they
		 * belong to.
		 */
		private ChooseDialog mDialog;
		/**
		 * Zero, the default, means the content keeps the layout's gravity; only positive values
		 * are applied.
		 */
		private int mContentGravity;

		public Builder(Context context) {
			mContext = context;
		}

		private String getString(int id) {
			return mContext == null ? "" : mContext.getResources().getString(id);
		}

		public Builder setTitle(CharSequence title) {
			mTitle = title;
			return this;
		}

		public Builder setTitle(int resId) {
			mTitle = getString(resId);
			return this;
		}

		public Builder setContent(CharSequence content) {
			mContentText = content;
			return this;
		}

		public Builder setContentGravity(int gravity) {
			mContentGravity = gravity;
			return this;
		}

		public Builder setContent(int resId) {
			mContentText = getString(resId);
			return this;
		}

		public Builder setContent(String content) {
			mContentText = content;
			return this;
		}

		public Builder setNegativeBtn(CharSequence text, BaseDialog.BaseDialogClickListener.OnCancelListener cancelListener) { // listener
																							// ：取消监听
			mNegativeText = text;
			mCancelListener = cancelListener;
			isNegativeVisible = true;
			return this;
		}

		public Builder setNegativeBtn(int textId, BaseDialog.BaseDialogClickListener.OnCancelListener cancelListener) {
			mNegativeText = getString(textId);
			mCancelListener = cancelListener;
			isNegativeVisible = true;
			return this;
		}

		public Builder setPositiveBtn(CharSequence text, BaseDialog.BaseDialogClickListener.OnActiconListener actionListener) {

			mPositiveText = text;
			mActionListener = actionListener;
			isPositiveVisible = true;
			return this;
		}

		public Builder setPositiveBtn(int resId, BaseDialog.BaseDialogClickListener.OnActiconListener actionListener) {
			mPositiveText = getString(resId);
			mActionListener = actionListener;
			isPositiveVisible = true;
			return this;
		}

		/**
		 * The dialog is stored before it is returned so the click handlers created in the
		 * constructor can reach it later through builder.mDialog.
		 */
		public BaseDialog build() {
			mDialog = new ChooseDialog(this);
			return mDialog;
		}
	}

	/**
	 * The view fields are read right after super(builder.mContext), so this depends on initView
	 * having assigned them during the superclass constructor.
	 */
	public ChooseDialog(Builder builder) {
		super(builder.mContext);
		// An empty or null title, for example one read without a Context, removes the title view
		// with GONE instead of showing a blank line.
		if (!TextUtils.isEmpty(builder.mTitle)) {
			mTitleView.setText(builder.mTitle);
		} else {
			mTitleView.setVisibility(View.GONE);
		}
		if (builder.isPositiveVisible) {
			mPositiveBtn.setText(builder.mPositiveText);
			mPositiveBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (builder.mActionListener != null) {
						// Both arguments are always the empty constant, whatever the dialog shows.
						builder.mActionListener.onClick(Constants.EMPTY_STR,
								Constants.EMPTY_STR);
					}
					// Dismissal comes after the callback, so the callback runs while the dialog is
					// still showing.
					builder.mDialog.dismiss();
				}
			});
		}
		if (builder.isNegativeVisible) {
			mNegativeBtn.setText(builder.mNegativeText);
			mNegativeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (builder.mCancelListener != null) {
						builder.mCancelListener.onClick();
					}
					builder.mDialog.dismiss();
				}
			});
		}
		if (!TextUtils.isEmpty(builder.mContentText)) {
			mContentView.setText(builder.mContentText);
		} else {
			mContentView.setVisibility(View.GONE);
		}
		// Gravity.CENTER is 17, so setContentGravity(17) centres the text, while the default 0 is
		// skipped.
		if (builder.mContentGravity > 0) {
			mContentView.setGravity(builder.mContentGravity);
		}
	}

	@Override
	protected View initView() {
		// Inflated without a parent view; the lookups below fill the four fields the constructor
		// reads.
		mView = mInflater.inflate(R.layout.cinema_dialog_choose, null);
		mTitleView = (TextView) mView.findViewById(R.id.tv_dialog_title);
		mPositiveBtn = (Button) mView.findViewById(R.id.btn_dialog_action);
		mNegativeBtn = (Button) mView.findViewById(R.id.btn_dialog_cancel);
		mContentView = (TextView) mView.findViewById(R.id.tv_dialog_content);
		return mView;
	}

}
