/*
 * Click listener that opens a screen for an ID fixed at construction. Both star home activity
 * classes go through the shared home jump helper, and the video detail class goes through the
 * video jump helper. Any other class is started directly.
 */
package com.torvidor.laikanxing.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torvidor.laikanxing.activity.StarHomeActivity;
import com.torvidor.laikanxing.activity.StarHomeActivityTwo;
import com.torvidor.laikanxing.activity.VideoDetailActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;

public class JumpToHomePageListener implements View.OnClickListener {

	private Context context;

	private Class jumpTo;

	private String id;

	/**
	 * Numeric IDs are stored as strings here and parsed back to a long on click.
	 */
	public JumpToHomePageListener(Context context, Class jumpTo, int id) {
		this(context, jumpTo, String.valueOf(id));
	}

	public JumpToHomePageListener(Context context, Class jumpTo, String id) {
		this.id = id;
		this.context = context;
		this.jumpTo = jumpTo;
	}

	@Override
	public void onClick(View v) {
		if (StarHomeActivityTwo.class.equals(jumpTo) || StarHomeActivity.class.equals(jumpTo)) {
			JumpToDetailPageUtil.jumpToHome(context, Long.parseLong(id));
		} else if (VideoDetailActivity.class.equals(jumpTo)) {
			JumpToDetailPageUtil.jumpToVideoDetail(context, Long.parseLong(id));
		} else {
			// The ID goes in as a long extra under the key "ID". Long.parseLong throws
			// NumberFormatException if the stored ID is not numeric.
			Intent intent = new Intent(context, jumpTo);
			intent.putExtra("ID", Long.parseLong(id));
			context.startActivity(intent);
		}
	}

}
