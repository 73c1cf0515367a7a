/*
 * A confirmation dialog that shows a prompt built around a name, with an OK button, a cancel
 * button and a close icon. onCreate inflates the layout and sends all three clicks to onClick on
 * this same instance. OK hands the isAttention flag fixed at construction to the registered
 * listener and then dismisses. Cancel and the icon only dismiss. A listener must be set before the
 * click to be notified; when none is set, OK just closes the dialog.
 */
package com.dorderex.lookstars.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;

public class FollowDialog extends Dialog implements View.OnClickListener {
    private Button click_ok;
    private Button click_cancel;
    private TextView show_tip;
    private Context context;
    private String name;
    private ImageView click_cancelicon;
    private boolean isAttention;

    /**
     * Leaves name null and isAttention false, so the tip text and the flag given to the listener
     * come from those defaults.
     */
    public FollowDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    public FollowDialog(Context context, String name, boolean isAttention) {
        super(context, R.style.dialog);
        this.context = context;
        this.name = name;
        this.isAttention = isAttention;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_ok:
                if (mOnOKClickListenr != null) {
                    // The flag is passed back exactly as it was given to the constructor; the
                    // dialog never changes it.
                    mOnOKClickListenr.onOKClick(isAttention);
                }
                dismiss();
                break;
            case R.id.click_cancel:
                dismiss();
                break;
            case R.id.click_cancelicon:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Called only from the OK button, before the dialog dismisses itself.
     */
    public interface OnOKClickListenr {
        void onOKClick(boolean isAttention);
    }

    private OnOKClickListenr mOnOKClickListenr;

    public void setOnOKClickListenr(OnOKClickListenr mOnOKClickListenr) {
        this.mOnOKClickListenr = mOnOKClickListenr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the styled window background with an empty bitmap drawable, so only the
        // layout's own backgrounds show.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.follow_message);
        click_ok = (Button) findViewById(R.id.click_ok);
        click_cancel = (Button) findViewById(R.id.click_cancel);
        show_tip = (TextView) findViewById(R.id.show_tip);
        show_tip.setText("不再关注"+name+"了么？");
        click_cancelicon = (ImageView) findViewById(R.id.click_cancelicon);
        // All three views share one listener; onClick tells them apart by view id.
        click_ok.setOnClickListener(this);
        click_cancel.setOnClickListener(this);
        click_cancelicon.setOnClickListener(this);
    }

}
