/*
 * Exercises the profile screen, MyInformationActivity, after logging in either by phone and
 * password or through the WeChat button. Each case opens a screen from a profile row and acts on
 * it. It then checks the user record stored on the server, read through Screens.user, together
 * with what the screens show. Nickname changes go through SetNickNameActivity, phone binding
 * through SetPhoneActivity and then SetPhoneNextActivity, and QQ binding straight from its row.
 */
package com.torvidor.laikanxing.account;

import static com.torvidor.laikanxing.account.Screens.click;
import static com.torvidor.laikanxing.account.Screens.next;
import static com.torvidor.laikanxing.account.Screens.shows;
import static com.torvidor.laikanxing.account.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.HomeActivity;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.MyInformationActivity;
import com.torvidor.laikanxing.activity.SetNickNameActivity;
import com.torvidor.laikanxing.activity.SetPhoneActivity;
import com.torvidor.laikanxing.activity.SetPhoneNextActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The profile screen: nickname, phone binding, QQ binding. */
public class ProfileTest extends ServerTestBase {

    /**
     * Opens the profile with its own getIntent and returns only once some shown text contains the
     * given string, so callers know the user data has loaded.
     */
    private static MyInformationActivity profile(String shown) throws Exception {
        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class,
                MyInformationActivity.getIntent(org.robolectric.RuntimeEnvironment.getApplication())).setup().get();
        waitUntil(() -> shows(info, shown));
        return info;
    }

    @Test
    public void aNewNicknameShowsOnTheMineTab() throws Exception {
        loginAs("13800000001", "123456");
        MyInformationActivity info = profile("小明");
        info.findViewById(R.id.mine_myinfo_ll_name).performClick();
        SetNickNameActivity nick = next(info, SetNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("大明星");
        // The save control is found by its visible text, as Screens.click does for views wired
        // through android:onClick.
        click(nick, "保存");
        waitUntil(nick::isFinishing);
        assertEquals("大明星", user(server, "id", "1").get("name").getAsString());

        // A fresh HomeActivity, switched to the mine tab, checks that the new name shows outside
        // the profile too.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_mine).performClick();
        waitUntil(() -> shows(home, "大明星"));
    }

    @Test
    public void aTakenOrShortNicknameIsRefused() throws Exception {
        loginAs("13800000001", "123456");
        SetNickNameActivity nick = Robolectric.buildActivity(SetNickNameActivity.class).setup().get();
        // The empty field and then the one-letter name are refused locally, so their toasts are
        // checked at once without waiting on the server.
        click(nick, "保存");
        assertEquals("客官，留下个名号吧!", ShadowToast.getTextOfLatestToast());
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("a");
        click(nick, "保存");
        assertEquals("限制输入1～30分字符", ShadowToast.getTextOfLatestToast());
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("小红");
        // 小红 is another user's name, so this refusal comes from the server; hence the wait, and
        // the screen must stay open afterwards.
        click(nick, "保存");
        waitUntil(() -> ShadowToast.getTextOfLatestToast().contains("昵称重复"));
        assertFalse(nick.isFinishing());
    }

    @Test
    public void aWeChatUserBindsAPhoneThenAQq() throws Exception {
        MyApplication.isLogin = false;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.other_login_weixin).performClick();
        waitUntil(() -> MyApplication.isLogin);
        LoginActivity.Mode_login_mobile = false;
        // A user created through WeChat has no phone yet, so the profile is awaited until it shows
        // the unbound label.
        MyInformationActivity info = profile("未绑定");
        info.findViewById(R.id.mine_myinfo_ll_phoneNumber).performClick();
        SetPhoneActivity setPhone = next(info, SetPhoneActivity.class);
        ((EditText) setPhone.findViewById(R.id.et_phone)).setText("13900000033");
        setPhone.findViewById(R.id.set_btnNext).performClick();
        // The first step finishes itself and queues SetPhoneNextActivity; the code typed there is
        // the one the server issued for the new number.
        waitUntil(setPhone::isFinishing);
        SetPhoneNextActivity step2 = next(setPhone, SetPhoneNextActivity.class);
        ((EditText) step2.findViewById(R.id.set_phone_yzm)).setText(server.code("13900000033"));
        step2.findViewById(R.id.set_phone_bangding).performClick();
        waitUntil(step2::isFinishing);
        // The WeChat user's id is known only after login, so it is read from UserInfoBean instead
        // of being fixed.
        String me = com.torvidor.laikanxing.bean.UserInfoBean.getInstance().getUserId();
        assertEquals("13900000033", user(server, "id", me).get("phone").getAsString());

        MyInformationActivity again = profile("13900000033");
        again.findViewById(R.id.mine_myinfo_ll_qq).performClick();
        // Passes only when the server's user record gains a qq field and the success toast is the
        // latest one.
        waitUntil(() -> user(server, "id", me).has("qq") && "绑定成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aUserWithoutAPhoneIsAskedToBindOneBeforeChangingThePassword() throws Exception {
        MyApplication.isLogin = false;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.other_login_weixin).performClick();
        waitUntil(() -> MyApplication.isLogin);
        MyInformationActivity info = profile("未绑定");
        TextView phone = (TextView) info.findViewById(R.id.act_myinfo_phone);
        // profile only checked that some text contains the label; here the phone row itself must
        // read exactly that.
        waitUntil(() -> "未绑定".equals(phone.getText().toString()));
        info.findViewById(R.id.mine_myinfo_ll_pwd).performClick();
        assertEquals("请先绑定手机号码", ShadowToast.getTextOfLatestToast());
        // Null means the password row queued no screen start, so the toast alone answered the
        // click.
        assertNull(shadowOf(info).getNextStartedActivity());
    }
}
