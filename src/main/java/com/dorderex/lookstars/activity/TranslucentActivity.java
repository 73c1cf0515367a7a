/*
 * Shows a dialog-styled screen for a push notice: it clears local notifications, fills the message
 * and button texts, and when the confirm label is tapped reads a JSON payload from the intent
 * extra "ggg" to choose the next screen. Types 6003 to 6005 open MyMessageActivity, 6006 opens
 * StarActivity for the payload's star, 6007 hands the payload to ActivityUtils.switchDetail and
 * 6008 opens H5Activity.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.activity.H5Activity;
import com.dorderex.lookstars.util.ActivityUtils;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslucentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_translucent);

        // Runs on every creation, before the user chooses anything.
        XGPushManager.clearLocalNotifications(this);

        TextView dialog_tv_msg = (TextView) findViewById(R.id.dialog_tv_msg);
        dialog_tv_msg.setText("您有新的提示信息");
        TextView dialog_tv_save = (TextView) findViewById(R.id.dialog_tv_save);
        dialog_tv_save.setText("查看");
        TextView dialog_tv_close = (TextView) findViewById(R.id.dialog_tv_close);
        dialog_tv_close.setText("取消");

        dialog_tv_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A malformed payload throws JSONException, which is only printed, so the screen
                // stays open.
                try {
                    // Push payload decides which screen to open
                    JSONObject payload = new JSONObject(getIntent().getStringExtra("ggg"));
                    // isNull is true both for a missing key and for a JSON null, and either way
                    // nothing is opened; an unmatched type also leaves the screen open.
                    if (!payload.isNull("type")) {
                        String type = payload.getString("type");
                        if (type.equals("6003")) {
                            startActivity(new Intent(TranslucentActivity.this, MyMessageActivity.class));
                            finish();
                        } else if (type.equals("6004")) {
                            startActivity(new Intent(TranslucentActivity.this, MyMessageActivity.class));
                            finish();
                        } else if (type.equals("6005")) {
                            startActivity(new Intent(TranslucentActivity.this, MyMessageActivity.class));
                            finish();
                        }else if (type.equals("6006")) {
                            Intent starIntent = new Intent(TranslucentActivity.this, StarActivity.class);
                            // The payload key is starId but StarActivity reads starsId and parses
                            // it as a String, so getString is used; a numeric JSON value is turned
                            // into its decimal text.
                            starIntent.putExtra("starsId",payload.getString("starId"));
                            startActivity(starIntent);
                            finish();
                        } else if (type.equals("6007")) {
                            // Unlike the other branches this one does not call finish, so this
                            // screen stays on the back stack.
                            ActivityUtils.switchDetail(payload, TranslucentActivity.this);
                        }else if (type.equals("6008")) {
                            startActivity(new Intent(TranslucentActivity.this, H5Activity.class));
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
