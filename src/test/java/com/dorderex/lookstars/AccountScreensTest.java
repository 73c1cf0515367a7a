/*
 * Robolectric tests that drive the account screens against the stub server from ServerTestBase.
 * Each test fills fields and clicks buttons. It then uses waitUntil for the asynchronous reply and
 * checks the stored token, the server's recorded data or the next started screen.
 * server.code(phone) is read only after the screen has asked for a code for that number.
 */
package com.dorderex.lookstars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dorderex.lookstars.activity.FindSetPwdActivity;
import com.dorderex.lookstars.activity.SetPasswordActivity;
import com.dorderex.lookstars.activity.SetPhone;
import com.dorderex.lookstars.activity.SetPhoneNext;
import com.torvidor.laikanxing.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The older version's account steps: new password by SMS code, registration, binding a phone. */
public class AccountScreensTest extends ServerTestBase {

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // isLogin is a static flag shared by every test in the process, so it is reset before the
        // screen starts.
        com.torvidor.laikanxing.MyApplication.isLogin = false;
        Intent i = new Intent(RuntimeEnvironment.application, FindSetPwdActivity.class).putExtra("phoneNumber", "13800000002");
        FindSetPwdActivity a = Robolectric.buildActivity(FindSetPwdActivity.class, i).setup().get();
        // Requesting the code is asynchronous, so the test polls until the server holds a code for
        // the number before reading it.
        a.findViewById(R.id.findpwd_reget_yzm).performClick();
        waitUntil(() -> server.code("13800000002") != null);
        ((EditText) a.findViewById(R.id.loginkehu_etphone)).setText(server.code("13800000002"));
        ((EditText) a.findViewById(R.id.loginkehu_etpwd)).setText("abc1234");
        a.findViewById(R.id.setpwd_btnregister).performClick();
        // The screen finishing is the success signal. Only after that is the token in the
        // UserInfoBean singleton checked to be non-empty.
        waitUntil(a::isFinishing);
        assertTrue(com.torvidor.laikanxing.bean.UserInfoBean.getInstance().getToken().length() > 0);
    }

    @Test
    public void registrationCreatesTheAccountAndAsksForANickname() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.application, SetPasswordActivity.class).putExtra("phoneNumber", "13900000009");
        SetPasswordActivity a = Robolectric.buildActivity(SetPasswordActivity.class, i).setup().get();
        a.findViewById(R.id.register_reget_yzm).performClick();
        waitUntil(() -> server.code("13900000009") != null);
        ((EditText) a.findViewById(R.id.loginkehu_etphone)).setText(server.code("13900000009"));
        ((EditText) a.findViewById(R.id.loginkehu_etpwd)).setText("abc1234");
        a.findViewById(R.id.setpwd_btnregister).performClick();
        // peekNextStartedActivity leaves the intent in place, so it can be polled.
        // getNextStartedActivity below then takes it.
        waitUntil(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(com.dorderex.lookstars.activity.SetNickName.class.getName(),
                Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The number appearing in the server's data shows the account was stored, not only that
        // the next screen opened.
        assertTrue(server.data().toString().contains("13900000009"));
    }

    @Test
    public void newPhoneIsBoundWithItsSmsCode() throws Exception {
        // The bind flow starts from a logged-in session.
        loginAs("13800000001", "123456");
        SetPhone a = Robolectric.buildActivity(SetPhone.class).setup().get();
        ((EditText) a.findViewById(R.id.set_etphone)).setText("13700000007");
        a.findViewById(R.id.set_btnNext).performClick();
        waitUntil(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        // The intent that SetPhone started is used to build SetPhoneNext, so its extras arrive as
        // they would in the app.
        SetPhoneNext b = Robolectric.buildActivity(SetPhoneNext.class, next).setup().get();
        ((EditText) b.findViewById(R.id.set_phone_yzm)).setText(server.code("13700000007"));
        b.findViewById(R.id.set_phone_bangding).performClick();
        // Done once the server's data holds the phone field set to the new number.
        waitUntil(() -> server.data().toString().contains("\"phone\":\"13700000007\""));
    }
}
