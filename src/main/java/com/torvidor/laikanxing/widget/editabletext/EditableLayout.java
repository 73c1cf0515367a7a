/*
 * One piece of text over a picture: a transparent EditText inside a frame that paints a dashed
 * border in edit mode. setState switches focus, cursor and keyboard between the two modes. A drag
 * moves the item by its translation, clamped to the parent. A tap without a drag asks the parent
 * EditFramePanel to make this item the current edit. During a drag the static flag
 * ListViewForEditable.canTouch is false, and endDrag sets it back to true.
 */
package com.torvidor.laikanxing.widget.editabletext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * 图片上的一段可编辑文字：编辑状态下显示虚线框并弹出键盘，显示状态下只是文字。
 * 两种状态下都可以用手指拖动位置；显示状态下轻点一下重新进入编辑（由 EditFramePanel 切换）。
 */
public class EditableLayout extends FrameLayout {

	/** 编辑中：虚线框 + 光标 + 键盘 */
	public static final int STATE_EDIT = 1;
	/** 只显示文字（截图前后 ItemBuilder 设置的状态） */
	public static final int STATE_SHOW = 5;

	private int state = STATE_SHOW;
	private EditText editText;
	private Paint borderPaint;
	private int touchSlop;
	/**
	 * Raw screen coordinates of the press and the translation at that moment; a drag is measured
	 * as an offset from these.
	 */
	private float downRawX;
	private float downRawY;
	private float startTranslationX;
	private float startTranslationY;
	/**
	 * Set once movement passes touchSlop, and stays set until the finger lifts or the gesture is
	 * cancelled.
	 */
	private boolean dragging;

	public EditableLayout(Context context) {
		super(context);
		init(context);
	}

	public EditableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EditableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		editText = new EditText(context);
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setTextColor(Color.WHITE);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		editText.setShadowLayer(2, 1, 1, Color.BLACK);
		editText.setGravity(Gravity.CENTER);
		// A minimum width of two ems keeps an empty field wide enough to tap.
		editText.setMinEms(2);
		addView(editText, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
		borderPaint.setPathEffect(new DashPathEffect(new float[] { 10, 6 }, 0));
		// Items start in show mode, with no focus, cursor or keyboard.
		setState(STATE_SHOW);
	}

	public EditText getEditText() {
		return editText;
	}

	public int getState() {
		return state;
	}

	public boolean isEmpty() {
		// Whitespace-only text counts as empty, so such an item is removed when it leaves edit
		// mode.
		return editText.getText().toString().trim().length() == 0;
	}

	public void setState(int state) {
		this.state = state;
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (state == STATE_EDIT) {
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.setCursorVisible(true);
			editText.requestFocus();
			// Put the cursor after the last character.
			editText.setSelection(editText.getText().length());
			if (imm != null) {
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		} else {
			// The keyboard is hidden only when this field holds focus, so a keyboard opened for
			// another item stays up.
			if (editText.hasFocus() && imm != null) {
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
			editText.clearFocus();
			editText.setCursorVisible(false);
			editText.setFocusable(false);
			editText.setFocusableInTouchMode(false);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (state == STATE_EDIT) {
			// The stroke is centred on its path, so insetting by half its width keeps the whole
			// dashed line inside the view.
			float half = borderPaint.getStrokeWidth() / 2;
			canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
		}
	}

	/**
	 * 显示状态下拦截全部触摸（轻点进入编辑、移动则拖动）；编辑状态下只有移动超过 touchSlop 才拦截，
	 * 轻点仍交给输入框定位光标。
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The press is recorded in both modes. In show mode the gesture is taken at once; in
			// edit mode the press still reaches the EditText.
			startDrag(ev);
			return state != STATE_EDIT;
		case MotionEvent.ACTION_MOVE:
			// In edit mode, moving past the slop takes the gesture from the EditText, which
			// receives a cancel. Later moves come to onTouchEvent with the press already recorded.
			return movedBeyondSlop(ev);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startDrag(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Once dragging has started, small moves keep following the finger.
			if (dragging || movedBeyondSlop(ev)) {
				dragging = true;
				ListViewForEditable.canTouch = false;
				ViewParent parent = getParent();
				if (parent != null) {
					// Stop ancestors such as a list from taking the gesture mid-drag.
					parent.requestDisallowInterceptTouchEvent(true);
				}
				// Raw coordinates are used because getX and getY shift as the view itself moves.
				// For example, a start translation of 10, a press at raw x 200 and a finger now at
				// 250 give 60 before clamping.
				moveTo(startTranslationX + ev.getRawX() - downRawX,
						startTranslationY + ev.getRawY() - downRawY);
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A lift without a drag is a tap. It makes this item the current edit, reapplying edit
			// mode if it already is.
			if (!dragging && getParent() instanceof EditFramePanel) {
				((EditFramePanel) getParent()).setCurrentEdit(this);
			}
			endDrag();
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancel ends the drag but is not treated as a tap.
			endDrag();
			return true;
		default:
			return true;
		}
	}

	private void startDrag(MotionEvent ev) {
		downRawX = ev.getRawX();
		downRawY = ev.getRawY();
		startTranslationX = getTranslationX();
		startTranslationY = getTranslationY();
		dragging = false;
	}

	private boolean movedBeyondSlop(MotionEvent ev) {
		return Math.abs(ev.getRawX() - downRawX) > touchSlop
				|| Math.abs(ev.getRawY() - downRawY) > touchSlop;
	}

	private void endDrag() {
		dragging = false;
		ListViewForEditable.canTouch = true;
	}

	/**
	 * 移动到新的位移，限制在父控件范围内
	 */
	private void moveTo(float translationX, float translationY) {
		View parent = (View) getParent();
		if (parent != null) {
			// These limits keep the view inside the parent: with left 100, right 200 and parent
			// width 500, the x translation stays between -100 and 300.
			float minX = -getLeft();
			float maxX = parent.getWidth() - getRight();
			float minY = -getTop();
			float maxY = parent.getHeight() - getBottom();
			translationX = Math.max(minX, Math.min(maxX, translationX));
			translationY = Math.max(minY, Math.min(maxY, translationY));
		}
		setTranslationX(translationX);
		setTranslationY(translationY);
	}
}
