/*
 * Draws an image span over a solid background rectangle and computes its own vertical offset from
 * the line's bottom. draw first fills a rectangle in bgColor, as wide as the drawable's bounds and
 * as tall as the line. It then translates the canvas and draws the drawable on top, and setBgColor
 * supplies the fill color.
 */
package com.torvidor.laikanxing.widget.optionmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

/**
 * <p/>
 * A {@link ImageSpan} that aligns itself with the bottom of the text of the span
 * and fills its area with a background color.
 * <p/>
 * See {@link ImageSpan} for usage.
 */
public class MyImageSpan extends ImageSpan {

    private int bgColor;
    // Constructors //

    public MyImageSpan(final Context context, final Bitmap b) {
        super(context, b);
    }


    public MyImageSpan(final Context context, final Bitmap b, final int verticalAlignment) {
        super(context, b, verticalAlignment);
    }


    public MyImageSpan(final Drawable d) {
        super(d);
    }


    public MyImageSpan(final Drawable d, final int verticalAlignment) {
        super(d, verticalAlignment);
    }


    public MyImageSpan(final Drawable d, final String source) {
        super(d, source);
    }


    public MyImageSpan(final Drawable d, final String source, final int verticalAlignment) {
        super(d, source, verticalAlignment);
    }


    public MyImageSpan(final Context context, final int resourceId) {
        super(context, resourceId);
    }


    public MyImageSpan(final Context context, final int resourceId, final int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }


    public MyImageSpan(final Context context, final Uri uri) {
        super(context, uri);
    }


    public MyImageSpan(final Context context, final Uri uri, final int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }


    // Methods //

    @Override
    public void draw(final Canvas canvas, final CharSequence text, final int start, final int end,
                     final float left, final int top, final int y, final int bottom, final Paint paint) {
        final Drawable b = getDrawable();
        // save and restore keep the translation below from carrying over into later drawing on the
        // shared canvas.
        canvas.save();

        // Shifts the drawable so the bottom of its bounds meets the line bottom. For example,
        // bottom 50 and bounds bottom 40 give an offset of 10.
        int transY = bottom - b.getBounds().bottom;

        // With baseline alignment the image is raised by the font descent, so with a descent of 8
        // the offset above becomes 2.
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }
        //set rect bg
        paint.setColor(bgColor);
        // The fill spans the whole line height at the drawable's width, starting at left, and does
        // not depend on the vertical offset applied to the image.
        canvas.drawRect(new Rect((int)left, top, (int)(b.getBounds().right-b.getBounds().left+left), bottom),paint);

        canvas.translate(left, transY);
        b.draw(canvas);
        canvas.restore();
    }


    @Override
    public Drawable getDrawable() {
        return super.getDrawable();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
