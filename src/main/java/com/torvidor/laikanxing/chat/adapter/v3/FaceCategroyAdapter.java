/*
 * Backs the chat keyboard's pager and its icon tab strip. In face mode there is one page per
 * EmojiTypeBean, and the bean's type picks the fragment class; in any other mode there is a single
 * ChatFunctionFragment page. Every fragment gets the OnOperationListener held when it is created,
 * and face pages get their bean in a Bundle. refresh sets the category list and redraws;
 * setPageIcon loads each tab's thumbnail.
 */
package com.torvidor.laikanxing.chat.adapter.v3;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.ImageView;

import com.torvidor.laikanxing.chat.bean.v3.EmojiTypeBean;
import com.torvidor.laikanxing.chat.v3.ChatFunctionFragment;
import com.torvidor.laikanxing.chat.v3.FacePageFragment;
import com.torvidor.laikanxing.chat.v3.FacesEmojiPageFragment;
import com.torvidor.laikanxing.chat.v3.FacesSmallPageFragment;
import com.torvidor.laikanxing.chat.v3.OnOperationListener;
import com.torvidor.laikanxing.chat.widget.v3.KJChatKeyboard;
import com.torvidor.laikanxing.chat.widget.v3.PagerSlidingTabStrip.IconTabProvider;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;

import java.util.List;

public class FaceCategroyAdapter extends FragmentStatePagerAdapter implements IconTabProvider {
	private Context mContext;

	private final int mMode;
	private OnOperationListener listener;
	/**
	 * Null until refresh is first called; getCount returns 0 while it is null, so the pager asks
	 * for no face pages before data arrives.
	 */
	private List<EmojiTypeBean> datas;

	public FaceCategroyAdapter(Context ctx, FragmentManager fm, int mode) {
		super(fm);
		this.mContext = ctx;
		this.mMode = mode;
	}

	@Override
	public int getCount() {
		// 模式 1 为表情分类，否则只有一页功能面板
		if (mMode == KJChatKeyboard.LAYOUT_TYPE_FACE) {
			return datas == null ? 0 : datas.size();
		} else {
			return 1;
		}

	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		if (mMode == KJChatKeyboard.LAYOUT_TYPE_FACE) {
			// Type 1 builds a small-face page, type 3 an emoji page, and any other type a
			// large-face page. Every page gets the whole EmojiTypeBean under the key
			// "face_big_list", so each fragment must read that key.
			if (datas.get(position).getType() == 1) {
				fragment = new FacesSmallPageFragment();
				((FacesSmallPageFragment)fragment).setOnOperationListener(listener);
				Bundle data = new Bundle();
				data.putSerializable("face_big_list", datas.get(position));
				fragment.setArguments(data);
			} else if (datas.get(position).getType() == 3) {
				fragment = new FacesEmojiPageFragment();
				((FacesEmojiPageFragment)fragment).setOnOperationListener(listener);
				Bundle data = new Bundle();
				data.putSerializable("face_big_list", datas.get(position));
				fragment.setArguments(data);
			} else {
				fragment = new FacePageFragment();
				((FacePageFragment)fragment).setOnOperationListener(listener);
				Bundle data = new Bundle();
				data.putSerializable("face_big_list", datas.get(position));
				fragment.setArguments(data);
			}

		} else {
			fragment = new ChatFunctionFragment();
			((ChatFunctionFragment)fragment).setOnOperationListener(listener);
		}
		return fragment;
	}

	public void refresh(List<EmojiTypeBean> list) {
		// The list is kept by reference. getItemPosition is not overridden here, so existing pages
		// keep the bean they were built with; the new count and any newly created pages reflect
		// the new list.
		datas = list;
		notifyDataSetChanged();
	}

	public void setOnOperationListener(OnOperationListener listener) {
		this.listener = listener;
	}

	@Override
	public void setPageIcon(int position, ImageView imageView) {
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Reads datas at the given position, so it needs a non-null list that is at least position
		// + 1 long.
		LKXImageLoader.getInstance().displayImageOrignal(datas.get(position).getThumbnailUrl(), imageView);
	}

}
