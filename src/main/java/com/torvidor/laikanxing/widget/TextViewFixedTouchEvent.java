/*
 * A TextView that runs ClickableSpan clicks itself, finding them by the current text selection
 * rather than by touch coordinates. Once a span fires, the rest of that gesture is consumed until
 * the next ACTION_DOWN.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixedTouchEvent extends TextView {
    public TextViewFixedTouchEvent(Context context) {
        super(context);
    }

    public TextViewFixedTouchEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixedTouchEvent(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * True after a span has fired in the current gesture; reset on each ACTION_DOWN.
     */
    private boolean handled = false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handled = false;
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        if (!handled) {
            if (getText() instanceof Spannable) {
                Spannable buffer = (Spannable) getText();
                // Only the first span overlapping the selection is clicked, then the selection is
                // cleared; with no span or non-spannable text the normal TextView handling
                // applies.
                ClickableSpan[] links = buffer.getSpans(getSelectionStart(),
                        getSelectionEnd(), ClickableSpan.class);

                if (links.length > 0) {
                    links[0].onClick(this);
                    Selection.removeSelection(buffer);
                    handled = true;
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
            return super.onTouchEvent(event);
        }

        return true;
    }

}
