/*
 * Emoji page: it turns on the small 3 by 7 layout with a delete key and uses a plain grid with the
 * emoji adapter. A chosen cell goes to selectedEmoji(Faceicon) instead of selectedFace.
 */
package com.torvidor.laikanxing.chat.v3;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.torvidor.laikanxing.chat.adapter.v3.FaceEmojiAdapter;
import com.torvidor.laikanxing.chat.bean.v3.Faceicon;

import java.util.List;

/**
 * emoji 表情包的页面：每屏 3 行 7 列，最后一格是删除键。表情的 pictureUrl 是 emoji 文字，
 * 点了把它加进输入框。
 */
public class FacesEmojiPageFragment extends FacePageFragment {

	@Override
	protected boolean isSmallGrid() {
		return true;
	}

	@Override
	protected GridView newGridView(Context context) {
		// emoji 是文字，不需要长按预览
		return new GridView(context);
	}

	@Override
	protected BaseAdapter newAdapter(Context context, AbsListView view, List<Faceicon> faces) {
		return new FaceEmojiAdapter(context, view, faces);
	}

	@Override
	protected void onFaceSelected(Faceicon faceicon) {
		// The listener is set here, because onFaceClick returns before reaching this point when it
		// is null.
		listener.selectedEmoji(faceicon);
	}
}
