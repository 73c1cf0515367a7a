/*
 * A TextView that shows comment text with URLs and bracketed-number image placeholders turned into
 * spans, and turns touch gestures into tap, long-press and URL long-press callbacks.
 * dispatchTouchEvent tracks down, move and up events and posts mLongPressRunnable after the system
 * long-press timeout. That runnable is cancelled on release, on cancel or on a move beyond 20
 * pixels. Both the runnable and the up branch check the current text selection against
 * ClickableSpans to tell a whole-text span from a link. setTextWithFormat builds ssb and stores
 * content; showHighLight adds background spans to ssb, and cancelHighLight rebuilds ssb from
 * content to remove them.
 */
package com.torvidor.laikanxing.widget.optionmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.imageloader.ImageDownLoader;
import com.torvidor.laikanxing.util.FileUtils;
import com.torvidor.laikanxing.util.TextUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewWithMenu extends TextView {

	/**
	 * onClick handles a short tap and longPress a long press, both only when a clickable span
	 * covers the whole text. longPressURL receives the selected link range and its URL.
	 */
	public interface OwnOnLongPressListener {

		public void onClick(View v, MotionEvent event);

		public void longPress(View v, MotionEvent event);

		public void longPressURL(View v, MotionEvent event, int start, int end,
				String url);

		public void finishLongPressURL(View v);

		public void finishLongPress(View v);
	}

	private int selectedBgColor;

	/**
	 * A fixed distance in event pixels; it is not taken from ViewConfiguration.
	 */
	private static final int TOUCH_SLOP = 20;

    /**
     * When the displayed text equals this deleted-comment marker, every touch is consumed and
     * ignored.
     */
    public static final String deleteStr = "#评论已删除#";

	OwnOnLongPressListener mOwnOnLongPressListener;

	/**
	 * Written by changeState and read only by its switch.
	 */
	private int state;
	public static final int STATE_NORMAL = 0;
	public static final int STATE_LONGPRESSED = 1;
	public static final int STATE_LONGPRESSED_URL = 2;
	public static final int STATE_CLICK = 3;

	private int mLastMotionX;
	private int mLastMotionY;
	private boolean isMoved;
	/**
	 * Wall-clock time of ACTION_DOWN, used to reject taps that last 1000 ms or longer.
	 */
	private long downTime;

	private Context mContext;

	public TextViewWithMenu(Context context) {
		super(context);
		init(context);
	}

	public TextViewWithMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TextViewWithMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The spannable currently shown. The highlight methods add spans to it, and the format methods
	 * and cancelHighLight replace it.
	 */
	private SpannableStringBuilder ssb;

	/**
	 * The cast assumes every ImageSpan in ssb is a MyImageSpan, as addImages creates. If ssb is
	 * null, it is rebuilt from plain text and loses its spans.
	 */
	public void showHighLight() {
		String str = getText().toString();
		if (ssb == null)
			ssb = new SpannableStringBuilder(str);

		selectedBgColor = mContext.getResources().getColor(
				R.color.text_color_longpress);

		ImageSpan[] spans = ssb.getSpans(0, str.length(), ImageSpan.class);
		for (int i = 0; i < spans.length; ++i) {
			((MyImageSpan) spans[i]).setBgColor(selectedBgColor);
		}
		ssb.setSpan(new BackgroundColorSpan(mContext.getResources().getColor(
				R.color.text_color_longpress)), 0, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		setText(ssb);
		invalidate();
	}

	/**
	 * Unlike the whole-text version, this uses the colour already stored in selectedBgColor and
	 * does not call invalidate.
	 */
	public void showHighLight(int start, int end) {
		String str = getText().toString();
		if (ssb == null)
			ssb = new SpannableStringBuilder(str);
		ImageSpan[] spans = ssb.getSpans(start, end, ImageSpan.class);
		for (int i = 0; i < spans.length; ++i) {
			((MyImageSpan) spans[i]).setBgColor(selectedBgColor);
		}
		ssb.setSpan(new BackgroundColorSpan(mContext.getResources().getColor(
				R.color.text_color_longpress)), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		setText(ssb);
	}

	/**
	 * Rebuilds the text from content, so it needs setTextWithFormat or setTextWithFormatSpannable
	 * to have run first. Image spans are recreated from the cache.
	 */
	public void cancelHighLight() {
		ssb = TextUtil.controlUrl(mContext, content, (int) getTextSize());
		ssb = new SpannableStringBuilder(getTextWithImages(getContext(), ssb));
		setText(ssb);
	}

	/**
	 * A private copy of the latest event. The runnable runs after dispatch, when the original
	 * event may already be recycled, so it passes on this copy; each earlier copy is recycled
	 * before replacement.
	 */
	MotionEvent event;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (getText().toString().equals(deleteStr))
			return true;

		int x = (int) event.getX();
		int y = (int) event.getY();
		if (this.event != null)
			this.event.recycle();
		this.event = MotionEvent.obtain(event);
		switch (event.getAction()) {
		// A new gesture clears the movement and long-press flags and schedules the long press.
		case MotionEvent.ACTION_DOWN:
			downTime = System.currentTimeMillis();
			mLastMotionX = x;
			mLastMotionY = y;
			isMoved = false;
			isLongPress = false;
			postDelayed(mLongPressRunnable,
					ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_UP:
			long time = System.currentTimeMillis() - downTime;
			// A release within 1000 ms counts as a tap only when a ClickableSpan covers the
			// selection and the selection spans the whole text. For example, with 12 characters
			// and a selection of 0 to 12, onClick fires. A link selection such as 3 to 8 is left
			// to the normal TextView handling below.
			if (time < 1000) {
				int selStart = getSelectionStart();
				int selEnd = getSelectionEnd();

				Spannable s = (Spannable) getText();
				ClickableSpan[] spans = s.getSpans(selStart, selEnd,
						ClickableSpan.class);

				if (spans.length > 0) {
					if (selStart == 0 && selEnd == getText().toString().length()) {
						if (mOwnOnLongPressListener != null) {
							changeState(STATE_CLICK, event);
						}
					}
				}
			}
			// Removing the runnable here stops a long press from firing after the finger lifts.
			removeCallbacks(mLongPressRunnable);
			break;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPressRunnable);
			break;
		case MotionEvent.ACTION_MOVE:
			// The first move beyond the slop on either axis cancels the pending long press. For
			// example, a down at (100,50) followed by a move to (125,52) gives 25 > 20.
			if (!isMoved
					&& (Math.abs(mLastMotionX - x) > TOUCH_SLOP || Math
							.abs(mLastMotionY - y) > TOUCH_SLOP)) {
				isMoved = true;
				removeCallbacks(mLongPressRunnable);
				changeState(STATE_NORMAL, null);
			}
			break;
		}

		// Once a long press has fired, the rest of the gesture is not passed to TextView, so no
		// link click follows. Returning true keeps the gesture coming to this view.
		if (!isLongPress) {
			super.dispatchTouchEvent(event);
		}
		return true;
	}

	boolean isLongPress;
	private Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
			if (mOwnOnLongPressListener != null) {
				// The flag is set whenever a listener exists, even if no span matches, so the
				// gesture's remaining events are still withheld from TextView.
				isLongPress = true;

			int selStart = getSelectionStart();
				int selEnd = getSelectionEnd();
			Spannable s = (Spannable) getText();

			ClickableSpan[] spans = s.getSpans(selStart, selEnd,
					ClickableSpan.class);
			if (spans.length > 0) {
				if (selStart == 0 && selEnd == getText().toString().length()) {
					changeState(STATE_LONGPRESSED, event);
				} else {
					// When the selection is only part of the text, just the first span is checked,
					// and it is reported only if it is a URLSpan.
					if (spans[0] instanceof URLSpan) {
						String url = ((URLSpan) spans[0]).getURL();
						mOwnOnLongPressListener.longPressURL(
								TextViewWithMenu.this, event, selStart, selEnd,
								url);
					}
				}
			}
		}
		}
	};

	/**
	 * STATE_NORMAL and STATE_LONGPRESSED_URL only record the state.
	 */
	final void changeState(int newstate, MotionEvent event) {
		state = newstate;
		switch (state) {
		case STATE_NORMAL:
			break;
		case STATE_LONGPRESSED:
			if (mOwnOnLongPressListener != null)
				mOwnOnLongPressListener.longPress(this, event);
			break;
		case STATE_CLICK:
			if (mOwnOnLongPressListener != null)
				mOwnOnLongPressListener.onClick(this, event);
			break;
		case STATE_LONGPRESSED_URL:
			break;
		}
	}

	private void init(Context context) {
		mContext = context;
		selectedBgColor = mContext.getResources().getColor(
				R.color.text_color_longpress);
		// A transparent highlight hides TextView's own link-press highlight; visible highlighting
		// comes from showHighLight instead.
		setHighlightColor(mContext.getResources().getColor(
				android.R.color.transparent));
	}

	/**
	 * URLs are converted first, then placeholders are replaced with cached images.
	 * setFocusable(false) comes after setMovementMethod because setting a movement method makes a
	 * TextView focusable.
	 */
	public void setTextWithFormat(String text) {
		this.content = text;

		ssb = TextUtil.controlUrl(mContext, text, (int) getTextSize());
		ssb = new SpannableStringBuilder(getTextWithImages(getContext(), ssb));
		setMovementMethod(MyLinkMovementMethod.getInstance());
		setText(ssb);
		setFocusable(false);
	}
	

	/**
	 * Only the plain string of spanned is kept, and its styles are rebuilt by TextUtil. If str
	 * occurs anywhere, the first str.length() characters are coloured; for example, "Tom: hi" with
	 * str "Tom" colours characters 0 to 3.
	 */
	public void setTextWithFormatSpannable(Spanned spanned, String str) {
		this.content = spanned.toString();
		ssb = TextUtil.controlUrl(mContext, spanned.toString(), (int) getTextSize());
		ssb = new SpannableStringBuilder(getTextWithImages(getContext(), ssb));
		setMovementMethod(MyLinkMovementMethod.getInstance());
		if (spanned.toString().indexOf(str) != -1) {
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(
					Color.parseColor("#34CAAC"));
			ssb.setSpan(colorSpan, 0, str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(ssb);
		setFocusable(false);
	}

	// 显示回复的控件是否显示图片，获取图片在本地的地址，如果已经存在就加载
	@SuppressLint("NewApi")
	private static boolean addImages(Context context,
			SpannableStringBuilder spannable) {
		// Matches a bracketed run of decimal digits, such as "[12]".
		Pattern pattern = Pattern.compile("\\[[0-9]{1,}\\]");
		Matcher matcher = pattern.matcher(spannable);

		boolean bMatch = false;
		while (matcher.find()) {
			ImageSpan[] removeSpans = spannable.getSpans(matcher.start(),
					matcher.end(), ImageSpan.class);
			// Stays true while every existing image span lies inside the placeholder. A span
			// reaching outside stops the removal, and that placeholder gets no new image.
			boolean deleted = true;
			// 移除占位符内的旧图片，遇到超出占位符的图片时停止
			for (ImageSpan span : removeSpans) {
				if ((spannable.getSpanStart(span) < matcher.start())
						|| (spannable.getSpanEnd(span) > matcher.end())) {
					deleted = false;
					break;
				}
				spannable.removeSpan(span);
			}
			String picID = matcher.group();

			String imageURL = FileUtils.getPictureUrlFromPicID(context, picID);
			// Only the last path segment is URL-encoded as UTF-8, so "a b.png" becomes "a+b.png".
			// With no "/" the whole string is taken as endStr, but the encoding is skipped.
			String endStr = imageURL.substring(imageURL.lastIndexOf("/") + 1);
			try {
				if (imageURL.lastIndexOf("/") != -1)
					imageURL = imageURL.substring(0, imageURL.lastIndexOf("/"))
							+ "/" + URLEncoder.encode(endStr, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// 去掉非字母数字字符，作为缓存的键
			String url = imageURL.replaceAll("[^\\w]", "");
			Bitmap bitmap = ImageDownLoader.getInstance().showCacheBitmap(url);

			// 若匹配到了占位符，且填上图片时也填上了
			if (deleted) {
				if (bitmap != null) {
					ImageSpan imageSpan = new MyImageSpan(context, bitmap);
					spannable.setSpan(imageSpan, matcher.start(),
							matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// A placeholder counts as matched even when no cached bitmap exists, in which case
				// it stays as plain text.
				bMatch = true;
			}
		}

		return bMatch;
	}



	/**
	 * Edits source in place and returns the same object. The result of addImages is discarded.
	 */
	private static SpannableStringBuilder getTextWithImages(Context context,
			SpannableStringBuilder source) {
		addImages(context, source);
		return source;
	}

	private String content;

	public void setOwnOnLongPressListener(
			OwnOnLongPressListener mOwnOnLongPressListener) {
		this.mOwnOnLongPressListener = mOwnOnLongPressListener;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// When TextView does not consume the event, the pending long press is cancelled.
		boolean onTouchEvent = super.onTouchEvent(event);
		if (!onTouchEvent) {
			if (mLongPressRunnable != null)
				removeCallbacks(mLongPressRunnable);
		}
		return onTouchEvent;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
