/*
 * Runs RegisterActivity against the test's StubServer. A phone number asks for an SMS code, and
 * that code, read back with server.code, plus a password completes sign-up. The app then moves to
 * RegisterSelectedPhotoActivity for the nickname and head picture. The picture steps are driven by
 * hand through Robolectric: the gallery request is answered with a PNG written to the cache
 * directory, and the crop request that follows with a bitmap in its data extra. The second case
 * covers a phone that is already registered, a wrong code and a too-short password.
 */
package com.torvidor.laikanxing.account;

import static com.torvidor.laikanxing.account.Screens.banner;
import static com.torvidor.laikanxing.account.Screens.next;
import static com.torvidor.laikanxing.account.Screens.shows;
import static com.torvidor.laikanxing.account.Screens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.RegisterActivity;
import com.torvidor.laikanxing.activity.RegisterSelectedPhotoActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Registering by phone and SMS code, then choosing the nickname and head picture. */
public class RegisterTest extends ServerTestBase {

    /**
     * Rebuilt before every test by openRegister; fill and askCode always act on whatever activity
     * it holds, so reassigning it redirects them.
     */
    private RegisterActivity reg;

    @Before
    public void openRegister() {
        // Logged out first so the later wait on isLogin proves that registration logged the user
        // in.
        MyApplication.isLogin = false;
        reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private void fill(int id, String text) {
        ((EditText) reg.findViewById(id)).setText(text);
    }

    private void askCode(String phone) {
        fill(R.id.input_phone_register, phone);
        reg.findViewById(R.id.click_vericode_register).performClick();
    }

    @Test
    public void registerWithTheServersCodeThenSetNicknameAndHeadPicture() throws Exception {
        String phone = "13900000011";
        askCode(phone);
        // Waits both for the server to hold a code and for the screen to show that label, so the
        // reply has reached the screen as well.
        waitUntil(() -> server.code(phone) != null && shows(reg, "s获取验证码"));
        fill(R.id.input_vericode_register, server.code(phone));
        fill(R.id.input_password_register, "abc123");
        reg.findViewById(R.id.bn_register).performClick();
        waitUntil(() -> MyApplication.isLogin);
        JsonObject stored = user(server, "phone", phone);
        assertNotNull(stored);

        RegisterSelectedPhotoActivity photo = next(reg, RegisterSelectedPhotoActivity.class);
        photo.findViewById(R.id.show_click_camera).performClick();
        // The camera area opens a PopupWindow, taken as the application's latest one; its
        // btn_take_photo button is what leads to the gallery request checked below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_take_photo).performClick();
        IntentForResult gallery = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery result carries the picked file's Uri, and the screen is expected to answer
        // it by asking to crop that same Uri.
        shadowOf(photo).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        // The crop result hands back a 30 by 30 bitmap in the data extra.
        shadowOf(photo).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));

        ((EditText) photo.findViewById(R.id.edit_username)).setText("新星星");
        photo.findViewById(R.id.click_next).performClick();
        waitUntil(photo::isFinishing);
        JsonObject after = user(server, "phone", phone);
        assertEquals("新星星", after.get("name").getAsString());
        // The stored headUrl must contain /img/up, showing that the picture was uploaded and
        // linked to the user along with the name.
        assertTrue(after.get("headUrl").getAsString().contains("/img/up"));
    }

    @Test
    public void aKnownPhoneOffersLoginAndAWrongCodeIsRefused() throws Exception {
        askCode("13800000001");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您已注册来看星"));
        Dialog known = ShadowDialog.getLatestDialog();
        // The dialog's btn_register button is expected to open LoginActivity, carrying the phone
        // in EXTRA_PHONE.
        known.findViewById(R.id.btn_register).performClick();
        Intent toLogin = shadowOf(reg).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("13800000001", toLogin.getStringExtra(LoginActivity.EXTRA_PHONE));

        // A new RegisterActivity is built so the next checks start from an untouched form.
        reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        askCode("13900000012");
        waitUntil(() -> server.code("13900000012") != null);
        fill(R.id.input_vericode_register, "0000");
        fill(R.id.input_password_register, "abc123");
        reg.findViewById(R.id.bn_register).performClick();
        waitUntil(() -> banner("验证码错误"));
        fill(R.id.input_password_register, "ab");
        reg.findViewById(R.id.bn_register).performClick();
        // Checked without a wait: ab has 2 characters, under the 6 to 16 range, so it is refused
        // before any request is made.
        assertTrue(banner("密码应为6-16位，只能包含数字与字母"));
    }
}
