/*
 * Builds the function panel in code as one padded horizontal row holding a single clickable text.
 * A click forwards KJChatKeyboard.ACTION_SELECT_PHOTO to whichever OnOperationListener was set.
 */
package com.torvidor.laikanxing.chat.v3;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.chat.widget.v3.KJChatKeyboard;

/**
 * 表情键盘的功能面板：目前只有"图片"一项，点了让监听者去选图片。
 */
public class ChatFunctionFragment extends Fragment {

	private OnOperationListener listener;

	public void setOnOperationListener(OnOperationListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 16dp converted to pixels for the current screen density; the same value pads both the
		// row and the item.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setPadding(padding, padding, padding, padding);

		TextView photo = new TextView(getActivity());
		photo.setText("图片");
		photo.setGravity(Gravity.CENTER);
		photo.setPadding(padding, padding, padding, padding);
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it may be set after the view is built.
				// With no listener the click does nothing.
				if (listener != null) {
					listener.selectedFunction(KJChatKeyboard.ACTION_SELECT_PHOTO);
				}
			}
		});
		root.addView(photo);
		return root;
	}
}
