/*
 * Edit text that forwards each paste from its context menu to an optional callback, after the
 * paste has already been applied.
 */
package com.torvidor.laikanxing.chat.v3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 表情键盘的输入框。通过文字菜单粘贴进来的内容当作对话题的评论（不按"回复xx:"前缀判断回复），
 * 粘贴后把这一点告诉 TextMenuEditedInterface。
 */
public class EmojiconEditTextTwo extends EditText {

	/** 文字菜单操作状态：粘贴 */
	public static final int TEXT_MENU_PASTE = 1;

	private TextMenuEditedInterface mTextMenuEdited;

	public EmojiconEditTextTwo(Context context) {
		super(context);
	}

	public EmojiconEditTextTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiconEditTextTwo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextMenuEditedControlInterface(TextMenuEditedInterface textMenuEdited) {
		this.mTextMenuEdited = textMenuEdited;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// The default handling runs first, so the pasted text is already in the field when the
		// callback sees it. Its result is returned unchanged.
		boolean consumed = super.onTextContextMenuItem(id);
		// Both normal paste and paste as plain text trigger the callback, which always receives
		// true; other menu items, such as cut, do not trigger it.
		if (mTextMenuEdited != null && (id == android.R.id.paste || id == android.R.id.pasteAsPlainText)) {
			mTextMenuEdited.textMenuEditedControlCommentTopicType(true, TEXT_MENU_PASTE);
		}
		return consumed;
	}

	/**
	 * 文字菜单编辑（粘贴）后回调：是否评论话题，以及操作状态
	 */
	public interface TextMenuEditedInterface {
		void textMenuEditedControlCommentTopicType(boolean isCreatTopicTopic, int publishEditTextOperationStatus);
	}
}
