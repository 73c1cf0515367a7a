/*
 * Drives the two password screens against the test's StubServer. ForgetPasswordActivity is reached
 * from the login screen's forgotten-password link, and ModifyPasswordActivity from the profile's
 * password row; both use the same field ids, so fill and reset work on either. Each successful
 * flow asks for an SMS code, reads it back with server.code, submits a new password and waits for
 * the screen to log in and finish. The other cases check that an unknown phone brings up a dialog
 * and a wrong code brings up a banner. MyApplication.isLogin is shared static state, cleared
 * before each submit so the later wait proves a fresh login.
 */
package com.torvidor.laikanxing.account;

import static com.torvidor.laikanxing.account.Screens.banner;
import static com.torvidor.laikanxing.account.Screens.next;
import static com.torvidor.laikanxing.account.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.ForgetPasswordActivity;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.ModifyPasswordActivity;
import com.torvidor.laikanxing.activity.MyInformationActivity;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.util.MethodUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Resetting a forgotten password from the login screen, changing it from the profile screen. */
public class PasswordTest extends ServerTestBase {

    /**
     * A ClassCastException follows if the id names a view that is not an EditText.
     */
    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Phone, SMS code from the server, new password, confirm: the screen then logs in by itself. */
    private static void reset(Activity a, String phone, String password) throws Exception {
        fill(a, R.id.input_phone_register, phone);
        a.findViewById(R.id.click_vericode_register).performClick();
        // The click only starts the request, and the code exists on the server only after it
        // answers, so the code field is filled after this wait.
        waitUntil(() -> server.code(phone) != null);
        fill(a, R.id.input_vericode_register, server.code(phone));
        fill(a, R.id.input_password_register, password);
        // Cleared so the wait below can pass only through the login that this reset performs, not
        // one left from earlier.
        MyApplication.isLogin = false;
        a.findViewById(R.id.bn_register).performClick();
        waitUntil(() -> MyApplication.isLogin && a.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsResetBySmsCodeThenTheNewOneLogsIn() throws Exception {
        MyApplication.isLogin = false;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.click_forgetpass_login).performClick();
        // Screens.next reads the queued intent without waiting, so the link must start
        // ForgetPasswordActivity during the click itself.
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        reset(forget, "13800000002", "newpw1");
        // Phone 13800000002 is expected to be user id 2, and the reset leaves that user logged in.
        assertEquals("2", UserInfoBean.getInstance().getUserId());
        // Logging in again with newpw1 is the final check that the server kept the new password.
        loginAs("13800000002", "newpw1");
    }

    @Test
    public void anUnknownPhoneOffersToRegisterAndAWrongCodeIsRefused() throws Exception {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        fill(forget, R.id.input_phone_register, "13900000066");
        forget.findViewById(R.id.click_vericode_register).performClick();
        // The dialog's text is searched in the dialog's own decor view, because it does not belong
        // to the activity's window.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您尚未注册来看星"));

        fill(forget, R.id.input_phone_register, "13800000001");
        forget.findViewById(R.id.click_vericode_register).performClick();
        waitUntil(() -> server.code("13800000001") != null);
        // 0000 is used as a code the server did not issue, so the submit must end in the
        // wrong-code banner instead of a login.
        fill(forget, R.id.input_vericode_register, "0000");
        fill(forget, R.id.input_password_register, "abc123");
        forget.findViewById(R.id.bn_register).performClick();
        waitUntil(() -> banner("验证码错误"));
    }

    @Test
    public void theProfileScreensPasswordRowChangesThePassword() throws Exception {
        loginAs("13800000001", "123456");
        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        waitUntil(() -> shows(info, "13800000001"));
        info.findViewById(R.id.mine_myinfo_ll_pwd).performClick();
        ModifyPasswordActivity modify = next(info, ModifyPasswordActivity.class);
        fill(modify, R.id.input_phone_register, "13800000001");
        modify.findViewById(R.id.click_vericode_register).performClick();
        // The toast names the phone's last four digits: 13800000001 ends in 0001.
        waitUntil(() -> "已经向您尾号为0001的手机发送验证码".equals(ShadowToast.getTextOfLatestToast()));
        fill(modify, R.id.input_vericode_register, server.code("13800000001"));
        fill(modify, R.id.input_password_register, "pass88");
        // Cleared for the same reason as in reset, so the wait below needs a new login.
        MyApplication.isLogin = false;
        modify.findViewById(R.id.bn_register).performClick();
        waitUntil(() -> MyApplication.isLogin && modify.isFinishing());
        // The stored password must equal the app's Md5sum of pass88; equalsIgnoreCase lets the hex
        // digits differ in case.
        assertTrue(MethodUtils.Md5sum("pass88").equalsIgnoreCase(
                Screens.user(server, "id", "1").get("password").getAsString()));
    }

    @Test
    public void anUnknownPhoneOnTheChangeScreenOffersToRegisterWithoutAnIntervalError() throws Exception {
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        fill(modify, R.id.input_phone_register, "13900000066");
        modify.findViewById(R.id.click_vericode_register).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您输入的账号不存在"));
        // A null toast means none was shown, which also passes.
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast == null || !toast.contains("间隔过短"));
    }
}
