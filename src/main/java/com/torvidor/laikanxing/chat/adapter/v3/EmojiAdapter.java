/*
 * Shows each Emojicon as text: KJAdapter inflates chat_item_emoji for each item, and convert puts
 * the item's value into tv_emoji.
 */
package com.torvidor.laikanxing.chat.adapter.v3;

import android.widget.AbsListView;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.chat.bean.v3.Emojicon;
import com.torvidor.laikanxing.chat.helper.v3.KJAdapter;

import java.util.Collection;

public class EmojiAdapter extends KJAdapter<Emojicon> {

	public EmojiAdapter(AbsListView view, Collection<Emojicon> datas) {
		super(view, datas, R.layout.chat_item_emoji);
	}

	@Override
	public void convert(final com.torvidor.laikanxing.chat.helper.v3.AdapterHolder helper, Emojicon item, boolean isScrolling) {

		TextView tv_emoji = helper.getView(R.id.tv_emoji);

		tv_emoji.setText(item.getValue());
	}

	/**
	 * Counts the bytes passed to printHexString across all calls; nothing in this class resets it.
	 */
	int hexByteCount = 0;

	// 逐字节转为16进制，并把字节数累加到 hexByteCount
	public void printHexString(byte[] b) {
		for (int i = 0; i < b.length; i++) {
			Integer.toHexString(b[i] & 0xFF).length();
			hexByteCount++;
		}
	}

}
