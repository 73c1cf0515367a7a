/*
 * Builds the face grid from Faceicon items: each cell in chat_item_image gets the item's name as a
 * caption and an image loaded by Glide from the item's path.
 */
package com.torvidor.laikanxing.chat.adapter.v3;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.chat.bean.v3.Faceicon;
import com.torvidor.laikanxing.chat.helper.v3.KJAdapter;

import java.util.Collection;

public class FaceAdapter extends KJAdapter<Faceicon> {
	private Context mContext;

	public FaceAdapter(Context context, AbsListView view, Collection<Faceicon> datas) {
		super(view, datas, R.layout.chat_item_image);
		// Glide needs this context; the AbsListView goes to KJAdapter only.
		this.mContext = context;
	}

	@Override
	public void convert(final com.torvidor.laikanxing.chat.helper.v3.AdapterHolder helper, Faceicon item, boolean isScrolling) {

		ImageView img_bg = helper.getView(R.id.img_bg);
		TextView tv_name = helper.getView(R.id.tv_name);

		tv_name.setText(item.getName());
		// Glide binds the request to img_bg, so when a recycled cell is bound again the new load
		// replaces the earlier one for that view.
		Glide.with(mContext).load(item.getPath()).asBitmap().into(img_bg);
	}

}
