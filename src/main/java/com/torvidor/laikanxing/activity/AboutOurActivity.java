/*
 * Shows an about screen with the app's version and a set of contact rows. Tapping a row does one
 * of three things: it copies a fixed text to the clipboard and shows a toast, it opens a dialog,
 * or it asks for confirmation and then dials the number shown on screen. The back arrow closes the
 * screen. initListeners attaches this activity to views that initViews looks up, so the views must
 * be found before the listeners are set.
 */
package com.torvidor.laikanxing.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXActivity;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.widget.DialogWithTwoButton;
import com.torvidor.laikanxing.widget.TipToast;
import com.torvidor.laikanxing.widget.TwoDimensionDialog;

public class AboutOurActivity extends LKXActivity implements View.OnClickListener {

    private RelativeLayout rl_weixin;
    private RelativeLayout rl_qq_group;
    private RelativeLayout rl_weibo;
    private ImageView imag_return;
    private TextView tv_current_version;
    private RelativeLayout rl_mobile;
    private TextView tv_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.about_ours_activity);
        ShadowUtils.setTitleBarShadowForLinearLayout(AboutOurActivity.this, (RelativeLayout) findViewById(R.id.about_ours_activity_title_bar));

        rl_mobile = (RelativeLayout) findViewById(R.id.rl_contact_service_dept_mobile);
        tv_mobile = (TextView) findViewById(R.id.tv_contact_service_dept_mobile);


        imag_return = (ImageView) findViewById(R.id.imag_return);
        tv_current_version = (TextView) findViewById(R.id.tv_current_version);
        rl_weibo = (RelativeLayout) findViewById(R.id.rl_weibo);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_qq_group = (RelativeLayout) findViewById(R.id.rl_qq_group);
        tv_current_version.setText(getCurrentVersion());
    }


    @Override
    protected void initEmptyView() {

    }

    @Override
    protected void initListeners() {
        rl_weixin.setOnClickListener(this);
        rl_qq_group.setOnClickListener(this);
        rl_weibo.setOnClickListener(this);
        imag_return.setOnClickListener(this);
        rl_mobile.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Builds the label from the installed package's versionName with a V prefix, so versionName
     * 2.4.0 gives V2.4.0. Any failure in the lookup is swallowed, and the default 无 is shown
     * instead.
     */
    private String getCurrentVersion() {
        String version = "无";
        try {
            version = "V" + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return version;
    }

    @Override
    public void onClick(View v) {
        // Only the two copy branches fetch the clipboard; the other branches leave cmb null and
        // never use it.
        ClipboardManager cmb = null;
        switch (v.getId()) {
            // Both copy branches put a plain-text clip with no label, which replaces whatever the
            // clipboard held, then confirm with a blue success toast.
            case R.id.rl_qq_group:
                cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cmb.setPrimaryClip(ClipData.newPlainText(null, "100000000"));
                TipToast.MakeText(this, false, "QQ群号已复制到剪贴板", R.color.blue, R.drawable.icon_success).show();
                break;

            case R.id.rl_weixin:

                new TwoDimensionDialog(this).show();
                break;

            case R.id.rl_weibo:
                cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cmb.setPrimaryClip(ClipData.newPlainText(null, "示例微博"));
                TipToast.MakeText(this, false, "微博名称已复制到剪贴板", R.color.blue, R.drawable.icon_success).show();
                break;
            case R.id.rl_contact_service_dept_mobile:
                // The number is read from the text shown on screen, so whatever the layout
                // displays is what gets dialled. Empty text means no dialog is shown at all.
                final String tel = tv_mobile.getText().toString();
                if (!TextUtils.isEmpty(tel)) {
                    new DialogWithTwoButton(AboutOurActivity.this, tel) {
                        @Override
                        public void clickYes() {
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // and Android allows this only when the app holds the CALL_PHONE
                            // permission. tel is final so the dialog's override can read it.
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + tel);
                            intent.setData(data);
                            startActivity(intent);
                        }
                    }.show();
                }
                break;
            case R.id.imag_return:
                finish();
                break;
        }
    }
}
