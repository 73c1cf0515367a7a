/*
 * A full-window dialog shown while publishing, whose only control is a cancel text. Tapping cancel
 * notifies an optional listener and then dismisses the dialog. onCreate clears the window
 * background, inflates dialog_publishing and sizes the window to the width and height from
 * DensityUtils.
 */
package com.torvidor.laikanxing.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.util.DensityUtils;

public class PublishingStateDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView tv_cancel;

    /**
     * This nested OnCancelListener is a separate type, so setOnCancelListener below is an overload
     * of Dialog's own. A back-key cancel does not reach this listener; only the cancel text does.
     */
    private OnCancelListener onCancelListener;

    public PublishingStateDialog(Context context) {
        super(context, R.style.dialog_full);
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_cancel:
            // The dialog is dismissed whether or not a listener was set.
            if (onCancelListener != null) {
                onCancelListener.onCancelClick();
            }
            dismiss();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawable(null);
        this.setContentView(R.layout.dialog_publishing);
        // The window attributes are set after setContentView so the size applies to the inflated
        // layout.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.height = DensityUtils.getWindowHeight(mContext);
        layoutParams.width = DensityUtils.getWindowWidth(mContext);
        this.getWindow().setAttributes(layoutParams);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public interface OnCancelListener {

        public void onCancelClick();

    }

}
