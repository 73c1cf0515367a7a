/*
 * Movement method for TextViews holding ClickableSpans that reacts only to touch. Arrow and other
 * movement keys are consumed without moving the cursor, and focus changes do nothing. onTouchEvent
 * maps a DOWN or UP position to a character offset; DOWN selects the span found there and UP
 * invokes its onClick. One shared instance is created lazily by getInstance.
 */
package com.torvidor.laikanxing.widget.optionmenu;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

public class MyLinkMovementMethod extends LinkMovementMethod {
    private static  MovementMethod sInstance;


    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new MyLinkMovementMethod();
        }
        return sInstance;
    }


    @Override
    protected boolean handleMovementKey(TextView widget, Spannable buffer, int keyCode, int movementMetaState, KeyEvent event) {
        return true;
    }

    @Override
    protected boolean left(TextView widget, Spannable buffer) {
        return true;
    }
    @Override
    protected boolean right(TextView widget, Spannable buffer) {
        return true;
    }
    @Override
    protected boolean up(TextView widget, Spannable buffer) {
        return true;
    }
    @Override
    protected boolean down(TextView widget, Spannable buffer) {
        return true;
    }

    @Override
    public void onTakeFocus(TextView view, Spannable text, int dir) {
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();

        // Other actions, such as MOVE, are ignored but still reported as handled.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to layout coordinates. For example, x 50 with total left
            // padding 10 and scrollX 30 gives 70.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // The zero-length range finds spans covering that offset, and when several match only
            // the first one returned is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    int selectionStart = buffer.getSpanStart(link[0]);
                    int selectionEnd = buffer.getSpanEnd(link[0]);
                    // Selects the span's text on press so the touched link shows as selected
                    // before the release triggers it.
                    Selection.setSelection(buffer, selectionStart, selectionEnd);
                    selectionStart = Selection.getSelectionStart(buffer);
                    selectionEnd = Selection.getSelectionEnd(buffer);
                }
            }
        }
        // The touch is always consumed, including touches that land outside any link.
        return true;
    }
}
