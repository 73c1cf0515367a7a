/*
 * Shows an about page whose rows each react to a tap, all handled by one onClick that switches on
 * the view id. The back icon closes the page. The QQ group and Weibo rows copy a fixed text to the
 * clipboard and show a success toast. The WeChat row opens a TwoDimensionDialog. The phone row
 * asks for confirmation, then calls the number shown on screen. The version label is filled once
 * in onCreate from getCurrentVersion.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.util.ShadowUtils;
import com.dorderex.lookstars.widget.DialogWithTwoButton;
import com.dorderex.lookstars.widget.TipToast;
import com.dorderex.lookstars.widget.TwoDimensionDialog;

/**
 * 关于我们
 */
public class AboutOurActivity extends Activity implements View.OnClickListener {

    private ImageView imag_return;
    private RelativeLayout rl_mobile;
    private TextView tv_mobile;
    private TextView tv_current_version;//当前版本

    private RelativeLayout rl_weibo;
    private RelativeLayout rl_weixin;
    private RelativeLayout rl_qq_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutour);

        // The title bar gets its shadow before any listeners are wired.
        ShadowUtils.setTitleBarShadowForLinearLayout(this, (RelativeLayout) findViewById(R.id.rl_title));

        rl_mobile = (RelativeLayout) findViewById(R.id.rl_mobile);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        imag_return = (ImageView) findViewById(R.id.imag_return);
        tv_current_version = (TextView) findViewById(R.id.tv_current_version);

        rl_weibo = (RelativeLayout) findViewById(R.id.rl_weibo);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_weixin.setOnClickListener(this);
        rl_qq_group = (RelativeLayout) findViewById(R.id.rl_qq_group);
        rl_qq_group.setOnClickListener(this);

        rl_weibo.setOnClickListener(this);

        imag_return.setOnClickListener(this);
        rl_mobile.setOnClickListener(this);
        // The version text is computed once here and is not refreshed while the page stays open.
        tv_current_version.setText(getCurrentVersion());
    }

    @Override
    public void onClick(View v) {
        // Every id handled below was given this activity as its listener in onCreate; any other id
        // falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.imag_return:
                finish();
                break;
            case R.id.rl_qq_group://QQ群
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // setText replaces whatever the clipboard held with this plain text.
                clipboardManager.setText("123456789");
                TipToast.MakeText(this, false, "QQ群号已复制到剪贴板", R.color.success_tip, R.drawable.icon_mark_right)
                        .show();
                break;
            case R.id.rl_weixin://微信公众号
                TwoDimensionDialog dialog = new TwoDimensionDialog(this);
                dialog.show();
                break;
            case R.id.rl_weibo://微博
                ClipboardManager clipboardManager3 = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager3.setText("示例账号");
                TipToast.MakeText(this, false, "微博名称已复制到剪贴板", R.color.success_tip, R.drawable.icon_mark_right)
                        .show();
                break;
            case R.id.rl_mobile://拨打电话
                // The number is read from the label at tap time, so the call uses whatever the
                // layout displays; an empty label skips the dialog entirely.
                final String telStr = tv_mobile.getText().toString();
                if (!TextUtils.isEmpty(telStr)) {
                    // The anonymous subclass overrides clickYes, so the call starts only when the
                    // user confirms in the dialog.
                    new DialogWithTwoButton(this, telStr) {
                        @Override
                        public void clickYes() {
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // which needs the CALL_PHONE permission.
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            // The displayed text is prefixed with the tel scheme, e.g. "010-123"
                            // becomes "tel:010-123".
                            intent.setData(Uri.parse("tel:" + telStr));
                            startActivity(intent);
                        }
                    }.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前版本
     */
    private String getCurrentVersion() {
        // "无" is the fallback returned whenever the package lookup throws, because the catch
        // leaves state untouched.
        String state = "无";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
            String version = packInfo.versionName;
            // The version name gets a "V" prefix, e.g. versionName "1.2.0" yields "V1.2.0".
            state = "V" + version;
        } catch (Exception exception) {
        }
        return state;
    }
}
