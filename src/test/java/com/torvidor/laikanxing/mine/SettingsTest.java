/*
 * Robolectric tests of the settings, feedback and about screens, each built with
 * `Robolectric.buildActivity`, and all but the about test run while logged in. Results are checked
 * in several places: the stored preferences, the broadcasts sent through the push service's
 * feedback action, the started intents, the shown dialogs, the clipboard, and the `feedbacks` list
 * on the shared test server. `feedbacks()` counts that list and treats a missing key as zero, so
 * it works before any feedback has been stored.
 */
package com.torvidor.laikanxing.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.AboutOurActivity;
import com.torvidor.laikanxing.activity.CreateSuggestionActivity;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.v3.SettingActivity;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;
import com.torvidor.laikanxing.widget.TwoDimensionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Settings, feedback and about, logged in as 13800000001. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest extends ServerTestBase {

    private static int feedbacks() {
        // The server adds the `feedbacks` key only when the first entry arrives; without `has` the
        // first read would fail.
        return server.data().has("feedbacks") ? server.data().getAsJsonArray("feedbacks").size() : 0;
    }

    @Test
    public void turningPushOffStoresItAndUnregistersThroughThePushService() throws Exception {
        loginAs(MineTest.ME, "123456");
        // The switch is forced on first, so the single click below turns it off whatever an
        // earlier test stored.
        SystemSPUtils.changePushSwitch(RuntimeEnvironment.getApplication(), true);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.iv_push_message).performClick();
        assertFalse(SystemSPUtils.getPushSwitch(s));
        boolean unregistered = false;
        // Scans every broadcast the application has sent for the unregister feedback; `|=` keeps
        // the result true once one matches.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            unregistered |= XGPushBaseReceiver.ACTION_FEEDBACK.equals(i.getAction())
                    && XGPushBaseReceiver.TYPE_UNREGISTER.equals(i.getStringExtra(XGPushBaseReceiver.EXTRA_TYPE));
        }
        assertTrue(unregistered);

        s.findViewById(R.id.ll_create_suggestion).performClick();
        // Each `getNextStartedActivity` consumes its intent, so the about check below sees the
        // next intent started.
        assertEquals(CreateSuggestionActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        s.findViewById(R.id.ll_about_me).performClick();
        assertEquals(AboutOurActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutReturnsToLogin() throws Exception {
        loginAs(MineTest.ME, "123456");
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.btn_exit).performClick();
        // Logout waits for the confirmation dialog's yes button; the logged-in flag is already
        // false right after the click.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(MyApplication.isLogin);
        waitUntil(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent login = shadowOf(s).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is told it was opened from settings through the `fromsource` extra.
        assertEquals(SettingActivity.ACTION_FROM_SETTING, login.getStringExtra("fromsource"));
        assertTrue(s.isFinishing());
    }

    @Test
    public void feedbackIsStoredAndABlankOneRefused() throws Exception {
        loginAs(MineTest.ME, "123456");
        CreateSuggestionActivity c = Robolectric.buildActivity(CreateSuggestionActivity.class).setup().get();
        EditText text = (EditText) c.findViewById(R.id.et_suggest);
        int before = feedbacks();
        // A text made only of spaces must be refused: after the click and a 500 ms settle, the
        // count is unchanged and the screen stays open.
        text.setText("   ");
        c.findViewById(R.id.btn_commit).performClick();
        settle(500);
        assertEquals(before, feedbacks());
        assertFalse(c.isFinishing());

        text.setText("希望多些直播");
        c.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> feedbacks() == before + 1);
        // The new entry is appended, so it sits at index `before`.
        assertEquals("希望多些直播", server.data().getAsJsonArray("feedbacks").get(before).getAsJsonObject().get("content").getAsString());
        // The screen closes only after the server has accepted the text.
        waitUntil(c::isFinishing);
    }

    @Test
    public void aboutCopiesTheQqGroupAndShowsTheQrCode() throws Exception {
        // No login is needed here: the about screen works without a session.
        AboutOurActivity a = Robolectric.buildActivity(AboutOurActivity.class).setup().get();
        a.findViewById(R.id.rl_qq_group).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the QQ group row copies the group number to the primary clip.
        assertEquals("100000000", cm.getPrimaryClip().getItemAt(0).getText().toString());
        a.findViewById(R.id.rl_weixin).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr instanceof TwoDimensionDialog && qr.isShowing());
        // The close icon inside the dialog dismisses it.
        qr.findViewById(R.id.icon_close).performClick();
        assertFalse(qr.isShowing());
    }
}
