/*
 * Draws the view's text one character at a time on its own canvas instead of using TextView's
 * layout. It wraps lines by measured width, stops at a fixed line count, and on the last line
 * swaps the tail for a dots-plus-prompt marker once space runs short. Characters inside JSON index
 * ranges, and the characters of each link label, get the accent color, and a link image is drawn
 * before each label. The setters change values that onDraw reads on the next draw. Touches pass
 * through TextView, and the nested movement method flags link hits so that only those touches are
 * consumed.
 */
package com.torvidor.laikanxing.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.util.DensityUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 处理自定义换行问题
 */
public class XRTextView extends TextView {

	/**
	 * Used only in onDraw, to convert the 30 dp reserve kept for the ellipsis prompt.
	 */
	private Context mContext;

	// 得到自定义属性
	private final String namespace = "http://schemas.android.com/apk/res/android";
	/**
	 * Pixel size shared by both paints, and also the base line height in onDraw.
	 */
	private float textSize;
	/**
	 * The constructors set padding and margins, but every onDraw overwrites them from the view's
	 * padding and its LinearLayout params, so only those live values affect wrapping.
	 */
	private float paddingLeft;
	private float paddingRight;
	private float marginLeft;
	private float marginRight;
	/**
	 * Replaced from getText() at the start of each draw.
	 */
	private String text;
	private Bitmap linkPic; // 显示网络链接的图片

	/**
	 * Used only to measure ordinary characters; all drawing goes through paintColor.
	 */
	private Paint textPaint = new Paint(); // 灰色
	/**
	 * Its color is reset before each character is drawn, so the color set in a constructor never
	 * shows.
	 */
	private Paint paintColor = new Paint();// 绿色
	private float textShowWidth; // view真实显示字体的宽度
	/**
	 * Extra advance added after non-ASCII characters, except the listed Chinese punctuation.
	 */
	private float Spacing = 0;// 间距
	/**
	 * Multiplier applied to textSize to get each line's baseline step.
	 */
	private float LineSpacing = 1;// 行间距
	/**
	 * Set only in the constructors, so a later setMaxLines call does not change how many lines
	 * onDraw draws.
	 */
	private int maxLines; // 显示的行数
	/**
	 * Array of [start, end) pairs, for example [[2,5]], marking character ranges to paint in the
	 * accent color.
	 */
	private JSONArray colorIndex; // 有绿色显示的值

	@SuppressWarnings("deprecation")
	public XRTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		text = attrs.getAttributeValue(namespace, "text");
		// The default is 13 dp converted to pixels; mtextSize already holds 13 here because field
		// initializers run right after super().
		textSize = attrs.getAttributeIntValue(namespace, "textSize",
				DensityUtils.dp2px(context, mtextSize));
		paddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft", 0);
		paddingRight = attrs.getAttributeIntValue(namespace, "paddingRight", 0);
		marginLeft = attrs.getAttributeIntValue(namespace, "marginLeft", 0);
		marginRight = attrs.getAttributeIntValue(namespace, "marginRight", 0);
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.parseColor("#282828"));
		textPaint.setAntiAlias(true);

		// 初始化绿色画笔
		paintColor.setAntiAlias(true);
		paintColor.setTextSize(textSize);
		paintColor.setColor(Color.parseColor("#34caac")); // 默认绿色
		maxLines = getMaxLines();
		linkPic = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.url_chain);

		this.mContext = context;
	}

	public XRTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		text = attrs.getAttributeValue(namespace, "text");
		textSize = attrs.getAttributeIntValue(namespace, "textSize",
				DensityUtils.dp2px(context, mtextSize));
		paddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft", 0);
		paddingRight = attrs.getAttributeIntValue(namespace, "paddingRight", 0);
		marginLeft = attrs.getAttributeIntValue(namespace, "marginLeft", 0);
		marginRight = attrs.getAttributeIntValue(namespace, "marginRight", 0);
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.parseColor("#282828"));// 灰色
		textPaint.setAntiAlias(true);

		// 初始化绿色画笔
		paintColor.setAntiAlias(true);
		paintColor.setTextSize(textSize);
		paintColor.setColor(Color.parseColor("#34caac")); // 默认绿色

		maxLines = getMaxLines();
		linkPic = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.url_chain);

		this.mContext = context;
	}

	@SuppressWarnings("deprecation")
	public XRTextView(Context context, float sizeSp, int maxLines,
			float paddingLeft, float paddingRight, float marginLeft,
			float marginRight) {
		// Values are used exactly as passed, with no unit conversion, so sizeSp becomes the paint
		// size in pixels.
		super(context);
		// The maxLines argument sets the number of displayed lines.
		this.textSize = sizeSp;
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
		this.marginLeft = marginLeft;
		this.marginRight = marginRight;

		// 初始化
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.parseColor("#282828"));// 灰色
		textPaint.setAntiAlias(true);

		paintColor.setAntiAlias(true);
		paintColor.setTextSize(textSize);

		paintColor.setColor(Color.BLUE);

		this.maxLines = maxLines;
		linkPic = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.url_chain);

		this.mContext = context;
	}

	@SuppressWarnings("deprecation")
	public XRTextView(Context context) {
		super(context);
		// Without attributes, the size always comes from the 13 dp default.
		textSize = DensityUtils.dp2px(context, mtextSize);
		// 初始化画笔
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.parseColor("#282828"));// 灰色
		textPaint.setAntiAlias(true);

		paintColor.setAntiAlias(true);
		paintColor.setTextSize(textSize);

		paintColor.setColor(Color.parseColor("#34caac")); // 默认绿色

		maxLines = getMaxLines();

		linkPic = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.url_chain);

		this.mContext = context;
	}

	public JSONArray getColorIndex() {
		return colorIndex;
	}

	public float getMYLineSpacing() {
		return LineSpacing;
	}

	public float getMYTextSize() {
		return textSize;
	}

	public float getSpacing() {
		return Spacing;
	}

	/**
	 * 不让该控件获取焦点
	 */
	@Override
	public boolean hasFocusable() {
		// Reports no focusable content, so the view is skipped when focus moves.
		return false;
	}

	/**
	 * Returns true when index falls inside any pair. With [[2,5]], indices 2, 3 and 4 match and 5
	 * does not, because the end is exclusive.
	 */
	public boolean isColor(int index) throws JSONException {
		if (colorIndex != null) {
			for (int i = 0; i < colorIndex.length(); i++) {
				JSONArray temp = colorIndex.getJSONArray(i);
				int start = temp.getInt(0);
				int end = temp.getInt(1) - 1;
				if (index >= start && index <= end) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Read only during construction, so changing it afterwards does not resize an existing view.
	 */
	public int mtextSize = 13; // 字体大小
	public int mMargernLeft = 0; // 左边给的距离

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		// Wrapping width is taken from the parent's measured width, not from this view's own
		// width.
		View parentView = (View) getParent(); // 父视图view

		// Expects LinearLayout.LayoutParams; the cast throws ClassCastException under any other
		// parent type.
		marginRight = ((LinearLayout.LayoutParams) getLayoutParams())
				.getMarginEnd();
		marginLeft = ((LinearLayout.LayoutParams) getLayoutParams())
				.getMarginStart();
		// For example, a parent of 1080 px with padding 20+20 and margins 30+30 leaves 980 px per
		// line.
		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();
		// 可显示的宽度
		textShowWidth = parentView.getMeasuredWidth() - paddingLeft - paddingRight
				- marginLeft - marginRight;// view真实显示字体的宽度
		int line = 0; // 当前所在行
		text = getText().toString();

		if (text != null) {
			char[] chs = text.toCharArray();
			int ellipsize = 0;// 已画出的省略提示字符数
			String paintText = "";

			float[] charWidth = new float[1]; // 当前字符的宽度
			int num = -1;
			int k = 0;
			float corrWidth = 0;
			// corrWidth is the x offset of the next character within the current line, and line is
			// its zero-based row.
			for (num = 0, corrWidth = 0f, line = 0; num < chs.length; num++) {
				// 测量当前字符的宽度
				charWidth[0] = textPaint.measureText(chs, num, 1);
				// The line-count check runs before this character can wrap, so the loop stops on
				// the character after the one that overflows the last line.
				if (line + 1 > maxLines) { // 判断是否大于最大行数
					break;
				}
				// A newline starts a new row and adds no width.
				if (chs[num] == '\n') {
					corrWidth = 0;
					line++;
					continue;
				} else {
					// 如果放不下多加一个字符则换行 剩下的字符不得不输出到下一行
					if (textShowWidth - corrWidth < charWidth[0]) { // 即实际显示比本身现实的小
						// With 980 px available and corrWidth at 970, a 13 px character moves to
						// the next row at x = 0.
						line++;
						corrWidth = 0;
					}
				}
				// 最后一行时计算省略提示文字的宽度
				float ellipsisWidth = 0;
				char[] ellipsisChars = "...  查看全文>>".toCharArray();
				// The prompt's width is measured only on the last allowed line, where the ellipsis
				// may replace the text.
				if (line + 1 == maxLines) {
					for (k = 0; k < "...  查看全文>>".length(); k++) {
						ellipsisWidth += paintColor.measureText(ellipsisChars, k, 1);
					}
				}

				boolean isColor = false;
				try {
					// A malformed pair makes getJSONArray or getInt throw, and the character is
					// then drawn as uncolored.
					isColor = isColor(num);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (isColor) { // 是绿色输出
					paintColor.setColor(Color.parseColor("#34caac"));
					// Baseline is (line + 1) * textSize * LineSpacing; with textSize 40 and
					// LineSpacing 1.5, line 1 sits at y = 120.
					canvas.drawText(chs, num, 1, paddingLeft + corrWidth,
							(line + 1) * (textSize) * (LineSpacing), paintColor);// 输出绿色text+LineSpacing

				} else {
					// A space followed three characters later by the four-character link label
					// gets the link image drawn at the space's position, 10 px below the top of
					// its row.
					if (num + 7 < chs.length) {
						if (chs[num] == ' ') {
							String linkLabel = text.substring(num + 3, num + 7);
							if (linkLabel.equals("网址链接")) {
								// (10为间隔)
								canvas.drawBitmap(linkPic, paddingLeft
										+ corrWidth, line * textSize * LineSpacing + 10, null);
							}

						}
					}
					// 如果是链接让变色
					if (num - 3 > 0 && num + 1 < chs.length
							&& text.substring(num - 3, num + 1).equals("网址链接")) {
						// The four tests match when num is the fourth, third, second or first
						// character of a label, so the whole label is tinted.
						paintColor.setColor(Color.parseColor("#34caac"));
					} else if (num - 2 > 0 && num + 2 < chs.length
							&& text.substring(num - 2, num + 2).equals("网址链接")) {
						paintColor.setColor(Color.parseColor("#34caac"));
					} else if (num - 1 > 0 && num + 3 < chs.length
							&& text.substring(num - 1, num + 3).equals("网址链接")) {
						paintColor.setColor(Color.parseColor("#34caac"));
					} else if ((num + 4) < chs.length
							&& text.substring(num, num + 4).equals("网址链接")) {
						paintColor.setColor(Color.parseColor("#34caac"));
					} else {
						paintColor.setColor(Color.parseColor("#282828"));
					}

					// 最后一行
					if (line == maxLines - 1) {
						// 剩余宽度放不下提示文字时，逐字画出省略提示
						if (DensityUtils.dp2px(mContext, 30) + ellipsisWidth
								+ corrWidth > textShowWidth) {
							// Once the reserved 30 dp, the prompt width and the current offset
							// exceed the line width, each following character slot draws the next
							// prompt character instead of the text, until all 11 are out.
							if (ellipsize < ellipsisChars.length) {
								// The three dots keep the body color, and the rest of the prompt
								// uses the accent color.
								if (ellipsize < 3) {
									paintColor.setColor(Color
											.parseColor("#282828"));
								} else {
									paintColor.setColor(Color
											.parseColor("#34caac")); // 绿色
								}
								canvas.drawText(ellipsisChars, ellipsize, 1, paddingLeft
										+ corrWidth,
										(line + 1) * (textSize * LineSpacing),
										paintColor); // 之后画省略号
								// The advance uses the prompt glyph's width, so the prompt
								// characters stay evenly placed.
								charWidth[0] = paintColor.measureText(ellipsisChars,
										ellipsize, 1);
								ellipsize++;
							}
						} else if (line < maxLines) {
							paintText += String.valueOf(chs[num]); // 存储在paintText
							canvas.drawText(chs, num, 1, paddingLeft + corrWidth,
									(line + 1) * (textSize * LineSpacing), paintColor);
						}
					} else if (line < maxLines) { // 如果行数大于画笔则画在当前行
						paintText += String.valueOf(chs[num]); // 存储在paintText
						canvas.drawText(chs, num, 1, paddingLeft + corrWidth,
								(line + 1) * (textSize * LineSpacing), paintColor);

					}

				}

				// 非ASCII字符（中文标点除外）额外加上字符间距
				if (chs[num] > 0x7F && chs[num] != '、' && chs[num] != '，'
						&& chs[num] != '。' && chs[num] != '：' && chs[num] != '！')
				{
					// With Spacing 2, a 13 px Chinese character advances corrWidth by 15, while a
					// comma '，' advances it by only 13.
					corrWidth += charWidth[0] + Spacing;
				} else
				{
					corrWidth += charWidth[0];
				}

			}
		}

	}

	/**
	 * Set by LocalLinkMovementMethod during super.onTouchEvent when a touch lands on a
	 * ClickableSpan.
	 */
	boolean linkHit;
	boolean dontConsumeNonUrlClicks = true;

	/**
	 * When dontConsumeNonUrlClicks is true, only link touches are reported as consumed, so other
	 * touches fall through to the parent views.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		linkHit = false;
		boolean res = super.onTouchEvent(event);
		if (dontConsumeNonUrlClicks) {
			return linkHit;
		}
		return res;
	}

	/**
	 * 设置颜色索引
	 * 
	 * @param colorIndex
	 */
	public void setColorIndex(JSONArray colorIndex) {
		this.colorIndex = colorIndex;
	}

	/**
	 * 设置行间距
	 * 
	 * @param lineSpacing
	 */
	public void setMYLineSpacing(float lineSpacing) {
		LineSpacing = lineSpacing;
	}

	/**
	 * 设置文字的大小
	 * 
	 * @param textSize
	 */
	public void setMYTextSize(float textSize) {
		// Both paints must change together, because one measures the text and the other draws it.
		this.textSize = textSize;
		textPaint.setTextSize(textSize);
		paintColor.setTextSize(textSize);
	}

	/**
	 * 设置字符间距
	 * 
	 * @param spacingSize
	 */
	public void setSpacing(float spacingSize) {
		Spacing = spacingSize;
	}

	/**
	 * Movement method that handles taps on ClickableSpans and tells an XRTextView whether a link
	 * was hit.
	 */
	public static class LocalLinkMovementMethod extends LinkMovementMethod {
		static LocalLinkMovementMethod sInstance;

		/**
		 * Lazily creates one shared instance on first use.
		 */
		public static LocalLinkMovementMethod getInstance() {
			if (sInstance == null)
				sInstance = new LocalLinkMovementMethod();

			return sInstance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer,
				MotionEvent event) {
			int action = event.getAction();

			if (action == MotionEvent.ACTION_UP ||
					action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				// Converts the touch point to text-layout coordinates by removing the total
				// padding and adding the scroll offset.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				// Hit testing uses TextView's own Layout, not the character positions that onDraw
				// computes.
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

				if (link.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						// Lift fires the click; press only highlights the span's range.
						link[0].onClick(widget);
					} else if (action == MotionEvent.ACTION_DOWN) {
						Selection.setSelection(buffer,
								buffer.getSpanStart(link[0]),
								buffer.getSpanEnd(link[0]));
					}

					if (widget instanceof XRTextView) {
						((XRTextView) widget).linkHit = true;
						((XRTextView) widget).setFocusable(false);
					}
					return true;
				} else {
					// Off a link, any highlight is cleared and the event goes to standard
					// scrolling, and false is returned.
					Selection.removeSelection(buffer);
					Touch.onTouchEvent(widget, buffer, event);
					return false;
				}
			}

			// Move, cancel and other actions are ignored.
			return false;
		}
	}

}
