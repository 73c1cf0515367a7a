/*
 * Bottom-anchored, full-width comment dialog with one text field. Text is handed to the
 * ILiveSendListener given through setOnCheckedListener, either from the keyboard's send action or
 * from the commit button. With no listener set, sent text is dropped. The 30-character limit only
 * shows a toast; the text is never cut.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.TextUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentLiveDialog extends DialogFragment {
	
	
	private int type = 0;;
	private RelativeLayout pop_layout;
	private View mLayout; 
    EditText etConetent;
    ILiveSendListener sendfListener;

	/**
	 * Instantiates a new comment live dialog.
	 * 
	 * @param type
	 *            the type
	 */
	public CommentLiveDialog(int type, CommentInfoBean comment) {
		this.type = type;
	}

	public CommentLiveDialog() {
	}

	@SuppressLint("ClickableViewAccessibility")
	private void findView(View view) {
		TextView tvConmit = (TextView) view.findViewById(R.id.tv_commit);
		// Returning true consumes every touch on the dialog's root view.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		etConetent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Checks the whole text after each change, so every edit at 30 characters or more
				// shows the toast again.
				int len = etConetent.getText().toString().length();
				if (len >= 30) {
					Toast toast = Toast.makeText(getActivity(), "每句话限制30个字",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 0);
					toast.show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etConetent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Blank text only shows a toast, sends nothing and leaves the dialog open. Other text
				// goes to the listener (the 30-character toast does not stop it), then the dialog closes.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					String content = etConetent.getText().toString();

					if (TextUtil.isNullContent(content)) {
						MethodUtils.myToast(getActivity(), "评论的内容不能为空！");
					} else {
						int len = content.length();
						if (len >= 30) {
							Toast toast = Toast.makeText(getActivity(),
									"每句话限制30个字", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.TOP, 0, 0);
							toast.show();
						}
						if (sendfListener != null)
							sendfListener.OnSendListener(content);
						dismiss();
						KeyBoardUtils.closeKeybord(etConetent, getActivity());
					}
				}
				// Returning false leaves the editor's own handling of the action in place.
				return false;
			}
		});

		// This button hands text that is not blank to the listener, then closes the keyboard and the
		// dialog.
		tvConmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = etConetent.getText().toString();
				if (sendfListener != null && !TextUtil.isNullContent(content))
					sendfListener.OnSendListener(content);
				KeyBoardUtils.closeKeybord(etConetent, getActivity());
				dismiss();
			}
		});
	}

	public EditText getEtConetent() {
		return etConetent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.CommentPopUpDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayout = inflater.inflate(R.layout.dialog_comment_popwindow, container);
		pop_layout = (RelativeLayout) mLayout.findViewById(R.id.pop_layout);
		ViewGroup.LayoutParams popParams = pop_layout.getLayoutParams();
		// The bar spans the full window width at a fixed height of 50 dp.
		popParams.width = DensityUtils.getWindowWidth(getActivity());
		popParams.height = DensityUtils.dp2px(getActivity(), 50);
		pop_layout.setLayoutParams(popParams);
		Window win = getDialog().getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		// Pins the dialog window to the bottom of the screen.
		params.gravity = Gravity.BOTTOM;
		win.setAttributes(params);
		// A ColorDrawable with no color is transparent, so the default dialog background is not
		// drawn.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());

		etConetent = (EditText) mLayout.findViewById(R.id.et_comment_content);
		etConetent.requestFocus();
		// findView uses etConetent, so the field must be found before this call.
		findView(mLayout);
		return mLayout;
	}

	/**
	 * Replaces each tab, carriage return and newline with a space, so "a\r\nb" becomes "a  b";
	 * null gives an empty string.
	 */
	public String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
	         Pattern p = Pattern.compile("\t|\r|\n");
	         Matcher m = p.matcher(str);
	         dest = m.replaceAll(" ");
		}
		return dest;
	}

	public void setOnCheckedListener(ILiveSendListener checklistener) {
		this.sendfListener = checklistener;
	}
	
	
	
	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		
	}

	public interface DismissListener {
		
		void onDismissComplete( boolean isDestroy);

	}

	/**
	 * Receives the text the user sends from the dialog.
	 */
	public interface ILiveSendListener {

		/**
		 * Called with the entered text when it is sent.
		 * 
		 * @param str
		 *            the entered text
		 */
		public void OnSendListener(String str);
	}

}
