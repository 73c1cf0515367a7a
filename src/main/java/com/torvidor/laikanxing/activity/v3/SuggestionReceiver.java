/*
 * Handles the suggestion-result broadcast for SettingActivity, which registers it through
 * LocalBroadcastManager. It shows a success or failure toast depending on the status extra.
 */
package com.torvidor.laikanxing.activity.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.widget.TipToast;

class SuggestionReceiver extends BroadcastReceiver{

	final SettingActivity activity;
	
	SuggestionReceiver(SettingActivity settingActivity) {
		super();
		activity=settingActivity;
	}

	@Override
    public void onReceive(Context context, Intent intent) {
        // The filter only delivers this action, so the check re-confirms the broadcast type.
        if (intent.getAction().equals("action_activity_suggestion_modify")) {
           String suggestionStatus = intent.getStringExtra("action_suggestion_modify");
           // Values other than the two status strings, including a missing extra, show nothing.
           if("save_sucess".equals(suggestionStatus)){
        	   TipToast.MakeText(activity, false, "提交成功", R.color.success_tip, R.drawable.icon_mark_right).show();
           }else if("save_fail".equals(suggestionStatus)){
        	   TipToast.MakeText(activity, false, "提交失败", R.color.extra_word, R.drawable.icon_mark_gantan).show();
           }
        }
    }

}
