/*
 * Shows a DialogWithTwoButton over a bare Robolectric activity, with its yes and no hooks
 * overridden to write into a shared log, and checks the tip text, the confirm label, which hook
 * each control fires, and that the dialog closes afterwards.
 */
package com.torvidor.laikanxing.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.torvidor.laikanxing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two-button confirmation (HomeActivity's exit question) shows its texts and answers its buttons. */
@RunWith(RobolectricTestRunner.class)
public class DialogWithTwoButtonTest {

    /**
     * JUnit makes a new test instance for each test method, so this log starts empty every time
     * and an exact match also proves that only one hook ran.
     */
    private final StringBuilder calls = new StringBuilder();

    /**
     * Each call builds a new activity and dialog; the overrides only record the call, so a test
     * can see which control reached which hook.
     */
    private DialogWithTwoButton show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogWithTwoButton dialog = new DialogWithTwoButton(activity, "您确认退出吗?") {
            @Override
            public void clickYes() {
                calls.append("yes;");
            }

            @Override
            public void clickNo() {
                calls.append("no;");
            }
        };
        dialog.show();
        return dialog;
    }

    @Test
    public void yesRunsTheActionAndCloses() {
        DialogWithTwoButton dialog = show();
        assertEquals("您确认退出吗?", ((TextView) dialog.findViewById(R.id.show_tip)).getText().toString());
        Button yes = (Button) dialog.findViewById(R.id.yes);
        assertEquals("确  定", yes.getText().toString());
        yes.performClick();
        assertEquals("yes;", calls.toString());
        // The override only appends to the log, so isShowing being false means the dialog closed
        // itself after the yes click.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeIconCountsAsNo() {
        DialogWithTwoButton dialog = show();
        assertTrue(dialog.isShowing());
        // Getting "no;" here shows the close icon is wired to the same hook as the no answer.
        dialog.findViewById(R.id.cancelicon).performClick();
        assertEquals("no;", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
