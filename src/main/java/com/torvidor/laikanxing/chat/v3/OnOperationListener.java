package com.torvidor.laikanxing.chat.v3;

import com.torvidor.laikanxing.chat.bean.v3.Emojicon;
import com.torvidor.laikanxing.chat.bean.v3.Faceicon;

/**
 * 表情键盘的操作回调
 */
public interface OnOperationListener {

	/** 点击发布 */
	void send(String content);

	/** 功能面板里的功能，100 为选图片 */
	void selectedFunction(int index);

	/** emoji */
	void selectedEmoji(Emojicon emojicon);

	/** emoji 删除 */
	void selectedBackSpace(Emojicon back);

	/** 大表情，点了直接发出 */
	void selectedFace(Faceicon content);

	/** 表情包里的 emoji */
	void selectedEmoji(Faceicon emojicon);

	/** 小表情删除 */
	void selectedSamllBackSpace(Faceicon back);

	/** 小表情 */
	void selectedSmallFace(Faceicon faceicon);
}
