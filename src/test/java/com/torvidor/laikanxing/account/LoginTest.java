/*
 * Tests the login screen's form checks, server answers and follow-up screens. openLogin resets
 * MyApplication.isLogin and builds a fresh LoginActivity before each test, and most tests fill it
 * through submit. The Mine-tab test replaces both with the screen HomeActivity starts. Outcomes
 * are read from banners and started screens through the Screens helpers, from
 * MyApplication.isLogin and UserInfoBean, and from the stub server's data and its captcha
 * endpoint.
 */
package com.torvidor.laikanxing.account;

import static com.torvidor.laikanxing.account.Screens.banner;
import static com.torvidor.laikanxing.account.Screens.next;
import static com.torvidor.laikanxing.account.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonElement;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.HomeActivity;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.widget.login.LoginView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Logging in: by phone and password from the Mine tab, the checks of the form, the captcha, QQ. */
public class LoginTest extends ServerTestBase {

    private LoginActivity login;
    private LoginView form;

    @Before
    public void openLogin() {
        // isLogin is static and survives earlier tests' logins, so it is cleared before each test.
        MyApplication.isLogin = false;
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        form = (LoginView) login.findViewById(R.id.loginview);
    }

    /**
     * Sets both fields each time, so every call replaces the previous input before clicking login.
     */
    private void submit(String phone, String password) {
        form.input_phone_login.setText(phone);
        form.input_password_login.setText(password);
        login.findViewById(R.id.click_login).performClick();
    }

    @Test
    public void rightPasswordFromTheMineTabShowsTheNickname() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Lets the home screen's start requests answer before the Mine tab is clicked.
        settle(200);
        home.findViewById(R.id.rb_mine).performClick();
        // From here login and form refer to the login screen the home started, so submit acts on
        // it.
        login = next(home, LoginActivity.class);
        form = (LoginView) login.findViewById(R.id.loginview);
        submit("13800000001", "123456");
        waitUntil(() -> MyApplication.isLogin && login.isFinishing());
        // Waits until the home screen shows the nickname the server returned for user 1.
        waitUntil(() -> shows(home, "小明"));
        assertEquals("1", UserInfoBean.getInstance().getUserId());
    }

    @Test
    public void theFormsChecksAndAWrongPasswordShowTheCodesMessages() throws Exception {
        // The first three banners are asserted without waiting, so these checks run in the form
        // before any request. The wrong password needs waitUntil because its answer comes from the
        // server.
        submit("", "123456");
        assertTrue(banner("请输入手机号码"));
        submit("12345", "123456");
        assertTrue(banner("请输入正确的手机号码"));
        submit("13800000001", "");
        assertTrue(banner("请输入密码"));
        submit("13800000001", "654321");
        waitUntil(() -> banner("请输入正确的密码"));
        assertFalse(MyApplication.isLogin);
    }

    @Test
    public void anUnknownPhoneOffersToRegister() throws Exception {
        // A phone number the server does not know is expected to bring up a dialog offering to
        // register.
        submit("13900000077", "123456");
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您尚未注册来看星"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_register).performClick();
        // The register button is expected to close the login screen and open RegisterActivity.
        assertTrue(login.isFinishing());
        next(login, com.torvidor.laikanxing.activity.RegisterActivity.class);
    }

    @Test
    public void afterTooManyWrongPasswordsTheServersCaptchaIsAsked() throws Exception {
        // Five wrong passwords for user 2, with 150 ms between tries so each answer can come back.
        for (int i = 0; i < 5; i++) {
            submit("13800000002", "000000");
            settle(150);
        }
        waitUntil(() -> banner("错误密码次数过多！"));
        View row = login.findViewById(R.id.layout_vericode_login);
        assertEquals(View.VISIBLE, row.getVisibility());
        // The captcha is fetched from the stub server by the device's IMEI, the same value the app
        // uses.
        String imei = MethodUtils.getImei(login);
        String captcha = waitForCaptcha(imei);
        submit("13800000002", "123456");
        // The right password without a captcha is rejected on the form.
        assertTrue(banner("请输入验证码"));
        ((android.widget.EditText) login.findViewById(R.id.input_vericode_login)).setText(captcha);
        login.findViewById(R.id.click_login).performClick();
        waitUntil(() -> MyApplication.isLogin);
        assertEquals("2", UserInfoBean.getInstance().getUserId());
    }

    /**
     * Polls about every 100 ms for up to 5 s. An IOException before the deadline means the captcha
     * is not there yet, and after it the exception is rethrown. The \A delimiter makes the Scanner
     * read the whole body as one token.
     */
    private String waitForCaptcha(String imei) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            settle(100);
            try (InputStream in = new URL(server.baseUrl() + "/_stub/captcha/" + imei).openStream()) {
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
            } catch (java.io.IOException notYet) {
                if (System.currentTimeMillis() > end) {
                    throw notYet;
                }
            }
        }
    }

    @Test
    public void qqLogsInThroughTheAppsOwnThirdPartyLogin() throws Exception {
        // The QQ button is expected to complete the login with no further input.
        login.findViewById(R.id.other_login_qq).performClick();
        waitUntil(() -> MyApplication.isLogin && login.isFinishing());
        String me = UserInfoBean.getInstance().getUserId();
        boolean stored = false;
        // Looks up the logged-in user's id in the server's users array. Its "third" value must
        // start with "1:QQ_".
        for (JsonElement u : server.data().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals(me)) {
                stored = u.getAsJsonObject().get("third").getAsString().startsWith("1:QQ_");
            }
        }
        assertTrue("the server keeps the QQ account as a user", stored);
    }
}
