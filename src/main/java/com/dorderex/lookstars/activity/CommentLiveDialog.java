/*
 * A bottom-anchored, screen-wide dialog with a single text field for typing a live comment. When
 * the keyboard's send action fires, the text is checked: empty content and content over 100
 * characters each show a toast. Otherwise the text goes to the registered ILiveSendListener, the
 * dialog is dismissed and the keyboard is closed. Cancel closes the keyboard and dismisses without
 * sending anything.
 */
package com.dorderex.lookstars.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.CommentInfoBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.TextUtil;
import com.dorderex.lookstars.widget.TipToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentLiveDialog extends DialogFragment {
	private LayoutInflater mInflater;
	private View mLayout;
	private ScrollView sl_comm_bot;
	private Context mContext;
	private EditText comm_et;
	private RelativeLayout pop_layout;
	private EditText etConetent;
	private CommentInfoBean infoBean;
	private Button comm_bt;
	/**
	 * The type and infoBean values exist only in fields. If Android rebuilds the fragment through
	 * the no-arg constructor, type falls back to 0 and infoBean to null.
	 */
	private int type = 0;

	public interface ILiveSendListener {
		public void OnSendListener(String dial);
	}

	/**
	 * Set through setOnCheckedListener. If it is null, a valid send still dismisses the dialog,
	 * but the text is delivered nowhere.
	 */
	private ILiveSendListener sendfListener;

	public CommentLiveDialog() {
		super();
	}

	public CommentLiveDialog(int type,CommentInfoBean infoBean) {
		super();
		this.type = type;
		this.infoBean = infoBean;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 mLayout = inflater.inflate(R.layout.alert_live_dialog_return, container);   
		pop_layout = (RelativeLayout) mLayout.findViewById(R.id.pop_layout);
		// The display width sizes the strip to the full screen width, and its height is fixed at
		// 50dp.
		WindowManager m = getDialog().getWindow().getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		ViewGroup.LayoutParams params = pop_layout.getLayoutParams();
		params.width = d.getWidth();
		params.height = DensityUtils.dp2px(getActivity(), 50);
		pop_layout.setLayoutParams(params);
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// Gravity BOTTOM pins the dialog window to the bottom edge, where the keyboard opens
		// beneath the input strip.
		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);
		// 去除黑色背景
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());

		etConetent = (EditText) mLayout.findViewById(R.id.pop_et_return_content);
		// Focus is requested here so the cursor starts in the comment field.
		etConetent.requestFocus();
		findView(mLayout);
		return mLayout;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("ClickableViewAccessibility")
	private void findView(View rootView) {
		TextView tvCancle = (TextView) rootView
				.findViewById(R.id.pop_tv_return_cancle);
		if (type == 1) {
		}
		// Returning true consumes every touch on the root view, so taps on the dialog's blank area
		// do nothing.
		rootView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		etConetent.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the IME send action is handled, and other editor actions pass straight
				// through. A 100-character comment is accepted, while 101 characters triggers the
				// limit toast.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					String messageContent = etConetent.getText().toString();
					if (TextUtil.isNullContent(messageContent)) {
						MethodUtils.myToast(getActivity(), "评论的内容不能为空！");
					} else if (messageContent.length() > 100) {
						TipToast.MakeText(getActivity(), true,
								"每次只能输入100个字哟~。~", R.color.extra_word,
								R.drawable.icon_close).show();
					} else {
						if(sendfListener!=null){
							sendfListener.OnSendListener(messageContent);
						}
						// Runs only for valid text, so empty or too-long text stays editable.
						dismiss();
						KeyBoardUtils.closeKeybord(etConetent, getActivity());
					}
				}
				// Returning false on every path leaves the editor action unconsumed, so the
				// default handling still runs.
				return false;
			}
		});
		tvCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyBoardUtils.closeKeybord(etConetent, getActivity());
				dismiss();
			}
		});
	}

	public String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// Each tab, carriage return or newline becomes one space, so "a\tb\r\n" becomes "a b
			// ". A null input returns an empty string rather than null.
			Pattern p = Pattern.compile("\\t|\\r|\\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll(" ");
		}
		return dest;
	}

	public EditText getEtConetent() {
		return etConetent;
	}

	public interface DismissListener {
		public void onDismissComplete(boolean isSuccess);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
	}

	/**
	 * This must be called before the user sends, because the listener is read only when the send
	 * action fires.
	 */
	public void setOnCheckedListener(ILiveSendListener sendfListener) {
		this.sendfListener = sendfListener;
	}

}
