/*
 * Draws a vertical line with one or two round pins and a text label to the left of each pin, and
 * lets the user drag the pins. Each pin has a pixel y and a tick index; yOfIndex and indexOfY
 * convert between the two over the bar, whose ends are set in onSizeChanged. A touch near the bar
 * picks the nearer pin. dragTo moves that pin within the bar without passing the other pin, and
 * reports position and index changes. On release the pin snaps to its tick and the index is
 * reported. Pin text comes from the text listener, or from the index, passed through the
 * formatter.
 */
package com.torvidor.laikanxing.widget.rangbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直的范围条（选图页右侧的时间轴）：刻度从 0 到 tickEnd，上下两个滑块。
 * controlBottomIndex(true) 时只显示、只拖动下面的滑块，上面的滑块固定在起点。
 * 滑块旁边显示文字：OnRangeBarTextListener.getPinValue 给出的值，经 IRangeBarFormatter 格式化。
 * 拖动滑块时通知 OnRangeBarChangeListener：每次移动回调带位置的方法，刻度变化时回调带下标的方法，
 * 松手时滑块停到最近的刻度并回调 onRangeChangeListener(this, 下标)。
 */
public class RangeBarVertical extends View {

	/**
	 * 滑块变化的监听
	 */
	public interface OnRangeBarChangeListener {

		/**
		 * 松手后，拖动的滑块停在的刻度下标
		 */
		public void onRangeChangeListener(RangeBarVertical rangeBarVertical, int index);

		/**
		 * 拖动中滑块的刻度下标变化
		 */
		public void onRangeChangeListener(RangeBarVertical rangeBarVertical, int leftPinIndex,
				int rightPinIndex, String leftPinValue, String rightPinValue);

		/**
		 * 拖动中每次移动：leftPinY 为拖动的滑块现在的 y，rightPinY 为它上一次的 y
		 * （两者之差即这次移动的距离，往下为正）
		 */
		public void onRangeChangeListener(RangeBarVertical rangeBarVertical, int leftPinIndex,
				int rightPinIndex, String leftPinValue, String rightPinValue, float leftPinY,
				float rightPinY);
	}

	/**
	 * 滑块文字的来源
	 */
	public interface OnRangeBarTextListener {
		/**
		 * value is the pin's tick index.
		 */
		public String getPinValue(RangeBarVertical rangeBarVertical, int value);
	}

	/**
	 * 竖直的条
	 */
	public static class Bar {
		/**
		 * The bar's x and its end y values, in view coordinates, all set in onSizeChanged.
		 */
		private float x;
		private float topY;
		private float bottomY;

		public float getX() {
			return x;
		}

		public float getTopY() {
			return topY;
		}

		public float getBottomY() {
			return bottomY;
		}

		public float getLength() {
			return bottomY - topY;
		}
	}

	/**
	 * 滑块
	 */
	public static class PinView {
		/**
		 * y is in pixels, index is the tick, value is the formatted label, and pressed makes the
		 * pin draw larger.
		 */
		private float y;
		private int index;
		private String value = "";
		private boolean pressed;

		public float getY() {
			return y;
		}

		public int getIndex() {
			return index;
		}

		public String getValue() {
			return value;
		}
	}

	private final Bar mBar = new Bar();
	private final PinView mTopPin = new PinView();
	private final PinView mBottomPin = new PinView();

	/**
	 * Only set here, so ticks always start at 0.
	 */
	private int mTickStart = 0;
	private int mTickEnd = 0;

	/** 只控制下面的滑块 */
	private boolean isControlBottomIndex = false;

	private OnRangeBarChangeListener mListener;
	private OnRangeBarTextListener mPinTextListener;
	private IRangeBarFormatter mFormatter;

	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float mPinRadius;
	/**
	 * Half-width of the touch zone around the bar: presses more than 48dp to either side are
	 * refused.
	 */
	private float mTouchWidth;
	/**
	 * Height used when the parent leaves the height open, and the cap under AT_MOST.
	 */
	private int mDefaultHeight;

	/** 正在拖动的滑块 */
	private PinView mDragPin;
	/**
	 * The pin's y at the previous drag step, passed to the per-move callback.
	 */
	private float mLastDragY;
	/**
	 * False until the first size change, which places pins from their indices. Later size changes
	 * keep each pin at the same proportion along the bar.
	 */
	private boolean mLaidOut;

	public RangeBarVertical(Context context) {
		super(context);
		init();
	}

	public RangeBarVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RangeBarVertical(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private void init() {
		mPinRadius = dp(8);
		mTouchWidth = dp(48);
		mDefaultHeight = (int) dp(300);
		mBarPaint.setColor(Color.LTGRAY);
		mBarPaint.setStrokeWidth(dp(2));
		mPinPaint.setColor(Color.parseColor("#FF4081"));
		mTextPaint.setColor(Color.parseColor("#333333"));
		mTextPaint.setTextAlign(Paint.Align.RIGHT);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit, the view takes 100dp.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) dp(100);
		}
		int height;
		switch (MeasureSpec.getMode(heightMeasureSpec)) {
		case MeasureSpec.EXACTLY:
			height = MeasureSpec.getSize(heightMeasureSpec);
			break;
		case MeasureSpec.AT_MOST:
			// The 300dp default is used unless less room is allowed, in which case the allowed
			// size wins.
			height = Math.min(mDefaultHeight, MeasureSpec.getSize(heightMeasureSpec));
			break;
		default:
			height = mDefaultHeight;
			break;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float oldTop = mBar.topY;
		float oldLength = mBar.getLength();
		// The bar sits at the right, inset by a pin radius plus 4dp so the pin circle fits; labels
		// are drawn to its left.
		mBar.x = w - getPaddingRight() - mPinRadius - dp(4);
		// Inset by the radius so a pin at either end is not clipped.
		mBar.topY = getPaddingTop() + mPinRadius;
		// Never above the top, so the length is zero rather than negative in a very short view.
		mBar.bottomY = Math.max(mBar.topY, h - getPaddingBottom() - mPinRadius);
		if (!mLaidOut) {
			mLaidOut = true;
			// 第一次有了尺寸，按刻度下标放滑块
			mTopPin.y = yOfIndex(mTopPin.index);
			mBottomPin.y = yOfIndex(mBottomPin.index);
		} else {
			// 按原来在条上的比例放到新的条上
			mTopPin.y = rescale(mTopPin.y, oldTop, oldLength);
			mBottomPin.y = rescale(mBottomPin.y, oldTop, oldLength);
		}
	}

	/**
	 * For example, with an old top of 10 and length 200, a pin at 110 is halfway; on a new bar
	 * with top 10 and length 400 it moves to 210. A zero-length old bar puts the pin at the top.
	 */
	private float rescale(float y, float oldTop, float oldLength) {
		float ratio = oldLength > 0 ? (y - oldTop) / oldLength : 0;
		return mBar.topY + ratio * mBar.getLength();
	}

	/** 条的长度 */
	public float getBarLength() {
		return mBar.getLength();
	}

	public Bar getBar() {
		return mBar;
	}

	public PinView getBottomPin() {
		return mBottomPin;
	}

	public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
		mListener = listener;
	}

	public void setPinTextListener(OnRangeBarTextListener listener) {
		mPinTextListener = listener;
	}

	public void setFormatter(IRangeBarFormatter formatter) {
		mFormatter = formatter;
		updatePinText(mTopPin);
		updatePinText(mBottomPin);
		invalidate();
	}

	/**
	 * 是否只控制下面的滑块
	 */
	public void controlBottomIndex(boolean controlBottomIndex) {
		isControlBottomIndex = controlBottomIndex;
		if (controlBottomIndex) {
			// In bottom-only mode the top pin is held at the first tick.
			mTopPin.index = mTickStart;
			mTopPin.y = mBar.topY;
		}
		invalidate();
	}

	/**
	 * 设置最后一个刻度（刻度为 0 到 tickEnd）
	 */
	public void setTickEnd(int tickEnd) {
		// An end below the start becomes the start.
		mTickEnd = Math.max(mTickStart, tickEnd);
		mTopPin.index = Math.min(mTopPin.index, mTickEnd);
		// In bottom-only mode the bottom pin keeps its tick, capped at the end; otherwise it moves
		// to the new end.
		mBottomPin.index = isControlBottomIndex ? Math.min(mBottomPin.index, mTickEnd) : mTickEnd;
		// Before the first layout the bar length is 0, so this gives the bar top; onSizeChanged
		// places the pin again once there is a size.
		mBottomPin.y = yOfIndex(mBottomPin.index);
		updatePinText(mTopPin);
		updatePinText(mBottomPin);
		invalidate();
	}

	/**
	 * 下面的滑块回到起点
	 */
	public void setBottomThumbStart() {
		mBottomPin.index = mTickStart;
		// The bar top is where the first tick sits.
		mBottomPin.y = mBar.topY;
		updatePinText(mBottomPin);
		invalidate();
	}

	/**
	 * 直接设置下面滑块的文字
	 */
	public void setBottomYValue(String value) {
		// Skips the text listener, but the formatter still applies.
		mBottomPin.value = format(value);
		invalidate();
	}

	/**
	 * 把滑块移到 y（限制在条上），刻度下标取最近的刻度；不回调监听
	 */
	public void movePin(PinView pin, float y) {
		// Clamped to the whole bar, not to the other pin.
		pin.y = Math.max(mBar.topY, Math.min(mBar.bottomY, y));
		pin.index = indexOfY(pin.y);
		invalidate();
	}

	private float yOfIndex(int index) {
		// For example, top 20, length 300, 10 ticks and index 4 give 20 + 300 × 4 / 10 = 140. The
		// float length keeps the division fractional.
		int ticks = mTickEnd - mTickStart;
		// With no ticks, every index sits at the top.
		if (ticks <= 0) {
			return mBar.topY;
		}
		return mBar.topY + mBar.getLength() * (index - mTickStart) / ticks;
	}

	private int indexOfY(float y) {
		int ticks = mTickEnd - mTickStart;
		float length = mBar.getLength();
		if (ticks <= 0 || length <= 0) {
			return mTickStart;
		}
		// Rounds to the nearest tick: at y 155 on that bar, (135 / 300) × 10 = 4.5 rounds to 5,
		// and the result is then kept in range.
		int index = Math.round((y - mBar.topY) / length * ticks) + mTickStart;
		return Math.max(mTickStart, Math.min(mTickEnd, index));
	}

	private String format(String value) {
		// Without a formatter the raw value is used, and null becomes an empty string.
		return mFormatter != null ? mFormatter.format(value) : (value == null ? "" : value);
	}

	private void updatePinText(PinView pin) {
		// Without a text listener, the label is the index in decimal.
		String value = mPinTextListener != null ? mPinTextListener.getPinValue(this, pin.index)
				: String.valueOf(pin.index);
		pin.value = format(value);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawLine(mBar.x, mBar.topY, mBar.x, mBar.bottomY, mBarPaint);
		// The top pin is hidden in bottom-only mode.
		if (!isControlBottomIndex) {
			drawPin(canvas, mTopPin);
		}
		drawPin(canvas, mBottomPin);
	}

	private void drawPin(Canvas canvas, PinView pin) {
		canvas.drawCircle(mBar.x, pin.y, pin.pressed ? mPinRadius * 1.3f : mPinRadius, mPinPaint);
		if (pin.value != null && pin.value.length() > 0) {
			// Baseline that puts the text's vertical centre on the pin.
			float textY = pin.y - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
			// The right-aligned text ends two radii to the left of the bar.
			canvas.drawText(pin.value, mBar.x - mPinRadius * 2, textY, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar refuses the touch, so it passes to the views below.
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 只在条附近按下才拖动，其余位置的触摸交给下面的控件
			if (Math.abs(x - mBar.x) > mTouchWidth) {
				// Refusing the press means no further events of this gesture come here.
				return false;
			}
			// The pin jumps to the finger at once.
			mDragPin = pickPin(y);
			mDragPin.pressed = true;
			// Set to the pin's old y so the first move callback reports the jump.
			mLastDragY = mDragPin.y;
			// Keep scrolling parents from taking the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			dragTo(y);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mDragPin != null) {
				dragTo(y);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragPin != null) {
				// On release the pin snaps to the y of its tick before the index is reported.
				PinView pin = mDragPin;
				mDragPin = null;
				pin.pressed = false;
				// 停到最近的刻度
				pin.y = yOfIndex(pin.index);
				invalidate();
				getParent().requestDisallowInterceptTouchEvent(false);
				if (mListener != null) {
					mListener.onRangeChangeListener(this, pin.index);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** 按下时拖动离得近的滑块 */
	private PinView pickPin(float y) {
		if (isControlBottomIndex) {
			return mBottomPin;
		}
		// On a tie, such as both pins at the first tick, the bottom pin is chosen because it is
		// the one that can move down.
		return Math.abs(y - mTopPin.y) < Math.abs(y - mBottomPin.y) ? mTopPin : mBottomPin;
	}

	private void dragTo(float y) {
		PinView pin = mDragPin;
		float min = mBar.topY;
		float max = mBar.bottomY;
		// 两个滑块不交叉
		if (!isControlBottomIndex) {
			// The top pin may not go below the bottom pin, and the bottom pin may not go above the
			// top one.
			if (pin == mTopPin) {
				max = mBottomPin.y;
			} else {
				min = mTopPin.y;
			}
		}
		int oldIndex = pin.index;
		pin.y = Math.max(min, Math.min(max, y));
		pin.index = indexOfY(pin.y);
		if (pin.index != oldIndex) {
			// Text is refreshed only when the tick changes, which also limits calls to the text
			// listener.
			updatePinText(pin);
		}
		invalidate();
		if (mListener != null) {
			if (pin.index != oldIndex) {
				// Index callback, sent only on a tick change.
				mListener.onRangeChangeListener(this, mTopPin.index, mBottomPin.index, mTopPin.value,
						mBottomPin.value);
			}
			// Position callback with the new and previous y; their difference is this step,
			// positive downward.
			if (pin.y != mLastDragY) {
				mListener.onRangeChangeListener(this, mTopPin.index, mBottomPin.index, mTopPin.value,
						mBottomPin.value, pin.y, mLastDragY);
			}
		}
		// Remember this y for the next step.
		mLastDragY = pin.y;
	}
}
