/*
 * Holds the text items placed over a picture and tracks which one is being edited. setCurrentEdit
 * is the only place currentEdit changes. It returns the previous item to show mode and drops it if
 * blank. It also records the new item in a static field of SelectPictureTwoStepActivity, shared by
 * all panels, so starting an edit in one panel ends the edit held by another panel.
 */
package com.torvidor.laikanxing.widget.editabletext;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.torvidor.laikanxing.activity.SelectPictureTwoStepActivity;

/**
 * 盖在图片上的文字面板，子控件全部是 EditableLayout。同一时间最多一个处于编辑状态（currentEdit）。
 */
public class EditFramePanel extends FrameLayout {

	/**
	 * The item in edit mode in this panel, or null.
	 */
	private EditableLayout currentEdit;

	public EditFramePanel(Context context) {
		super(context);
	}

	public EditFramePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditFramePanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 在面板中央加一段新文字并进入编辑
	 */
	public void addView(Activity activity) {
		// The activity serves as the context for the new item.
		EditableLayout editableLayout = new EditableLayout(activity);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		addView(editableLayout, lp);
		setCurrentEdit(editableLayout);
	}

	public EditableLayout getCurrentEdit() {
		return currentEdit;
	}

	/**
	 * 切换正在编辑的文字；null 表示结束编辑。结束编辑时没有内容的文字被移除。
	 */
	public void setCurrentEdit(EditableLayout editableLayout) {
		// When switching away, the old item goes back to show mode. Reselecting the same item
		// skips this step.
		if (currentEdit != null && currentEdit != editableLayout) {
			EditableLayout last = currentEdit;
			last.setState(EditableLayout.STATE_SHOW);
			if (last.isEmpty()) {
				removeView(last);
			}
		}
		currentEdit = editableLayout;
		if (editableLayout != null) {
			// 其他面板里正在编辑的文字先结束编辑
			EditableLayout other = SelectPictureTwoStepActivity.editableLayout;
			if (other != null && other != editableLayout
					&& other.getParent() instanceof EditFramePanel && other.getParent() != this) {
				((EditFramePanel) other.getParent()).setCurrentEdit(null);
			}
			// Edit mode focuses the item's field and asks for the keyboard.
			editableLayout.setState(EditableLayout.STATE_EDIT);
			SelectPictureTwoStepActivity.editableLayout = editableLayout;
		} else if (SelectPictureTwoStepActivity.editableLayout == null
				|| SelectPictureTwoStepActivity.editableLayout.getParent() == this
				|| SelectPictureTwoStepActivity.editableLayout.getParent() == null) {
			// 只清掉属于本面板（或已被移除）的记录，其他面板正在编辑的保持不变
			SelectPictureTwoStepActivity.editableLayout = null;
		}
	}

	/**
	 * 点在文字以外的空白处时结束编辑
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (currentEdit == null) {
			return super.onTouchEvent(event);
		}
		// While an item is being edited, this panel consumes every touch that reaches it, meaning
		// one no child item took. Editing ends when the finger lifts.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			setCurrentEdit(null);
		}
		return true;
	}
}
