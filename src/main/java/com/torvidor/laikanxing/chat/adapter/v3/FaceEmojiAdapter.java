/*
 * Shows emoji faces as text in chat_item_face_emoji: each cell's TextView shows the icon's path
 * string, with the "delete_space" and "blank_space" names handled as special cells.
 */
package com.torvidor.laikanxing.chat.adapter.v3;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.chat.bean.v3.Faceicon;
import com.torvidor.laikanxing.chat.helper.v3.KJAdapter;

import java.util.Collection;

public class FaceEmojiAdapter extends KJAdapter<Faceicon> {
	private Context mContext;

	public FaceEmojiAdapter(Context context, AbsListView view, Collection<Faceicon> datas) {
		super(view, datas, R.layout.chat_item_face_emoji);
		this.mContext = context;
	}

	@Override
	public void convert(final com.torvidor.laikanxing.chat.helper.v3.AdapterHolder helper, Faceicon item, boolean isScrolling) {
		// The cell view is a TextView, so emoji are shown as text; getName must not return null,
		// or the equals calls below throw.
		TextView img_bg = helper.getView(R.id.tv_face);

		// "delete_space" shows the delete icon and "blank_space" shows no text. Any
		// other item shows its path as text.
		if (item.getName().equals("delete_space")) {
			img_bg.setBackgroundResource(R.drawable.chat_del_ico);
		} else if (!item.getName().equals("blank_space")) {
			// Clearing the background keeps a reused cell that last showed the delete icon from
			// showing it behind this emoji.
			img_bg.setBackgroundResource(0);
			img_bg.setText(item.getPath());
		} else {
			img_bg.setText("");
		}
	}

}
