/*
 * Small-face page: it uses the small 3 by 7 layout with a delete key, its own grid class and the
 * small-face adapter. A chosen cell goes to selectedSmallFace.
 */
package com.torvidor.laikanxing.chat.v3;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.torvidor.laikanxing.chat.adapter.v3.FaceSmallAdapter;
import com.torvidor.laikanxing.chat.bean.v3.Faceicon;
import com.torvidor.laikanxing.widget.GridViewScrollSmallFaceTouchEvent;

import java.util.List;

/**
 * 小表情包的页面：每屏 3 行 7 列，最后一格是删除键。点小表情把 "[id]" 加进输入框，长按预览。
 */
public class FacesSmallPageFragment extends FacePageFragment {

	@Override
	protected boolean isSmallGrid() {
		return true;
	}

	@Override
	protected GridView newGridView(Context context) {
		// Swaps in a grid type different from both the base page's grid and the emoji page's plain
		// GridView.
		return new GridViewScrollSmallFaceTouchEvent(context);
	}

	@Override
	protected BaseAdapter newAdapter(Context context, AbsListView view, List<Faceicon> faces) {
		return new FaceSmallAdapter(context, view, faces);
	}

	@Override
	protected void onFaceSelected(Faceicon faceicon) {
		// Reached only from onFaceClick after its null check, so the listener is set here.
		listener.selectedSmallFace(faceicon);
	}
}
