/*
 * Fills a grid of small face images from Faceicon items in chat_item_image_small: normal items
 * load their path with Glide, "delete_space" shows the delete icon in a separate view, and
 * "blank_space" leaves an empty cell.
 */
package com.torvidor.laikanxing.chat.adapter.v3;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.chat.bean.v3.Faceicon;
import com.torvidor.laikanxing.chat.helper.v3.KJAdapter;

import java.util.Collection;

public class FaceSmallAdapter extends KJAdapter<Faceicon> {
	private Context mContext;

	public FaceSmallAdapter(Context context, AbsListView view, Collection<Faceicon> datas) {
		super(view, datas, R.layout.chat_item_image_small);
		this.mContext = context;
	}

	@Override
	public void convert(final com.torvidor.laikanxing.chat.helper.v3.AdapterHolder helper, Faceicon item, boolean isScrolling) {

		ImageView img_bg = helper.getView(R.id.img_bg);
		ImageView img_delete = helper.getView(R.id.img_delete);
		// Each bind first resets both views to the normal state, so a recycled cell that last
		// showed the delete icon shows an image again.
		img_delete.setVisibility(View.GONE);
		img_bg.setVisibility(View.VISIBLE);
		if (item.getName().equals("delete_space")) {
			img_delete.setImageResource(R.drawable.chat_del_ico);
			img_delete.setVisibility(View.VISIBLE);
			// img_bg is hidden but its earlier image is not cleared; the reset at the top makes it
			// visible again on the next normal bind.
			img_bg.setVisibility(View.GONE);
		} else if (!item.getName().equals("blank_space")) {
			Glide.with(mContext).load(item.getPath()).asBitmap().into(img_bg);
		} else {
			// Cancels any Glide load still pending for this reused view, so a late result can't
			// fill the blank cell; the drawable is then removed directly.
			Glide.clear(img_bg);
			img_bg.setImageDrawable(null);
		}
	}

}
