/*
 * Loads the help-center question list. onCreate sends GET request 303 if the network is up, with a
 * loading dialog shown. The handler closes the dialog and parses the reply: an array reply leaves
 * `jsonObject` unset, any other reply must parse as a JSON object. A failed parse shows a toast.
 * The back icon closes the screen.
 */
package com.dorderex.lookstars.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.bean.SetBean;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HelpCenterActivity extends Activity implements View.OnClickListener {

    private ImageView helpCenter;

    /**
     * Paging values, both 0, so the request path is "/help/questions//0/0".
     */
    private long lastIndex = 0;
    private long number = 0;

    private JSONObject jsonObject;
    private SetBean setBean;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed for any message. Only code 303 is parsed, and arg1 is not
            // checked.
            MethodUtils.DismissDialog();
            if (msg.what == 303) {
                // A null obj becomes the text "null". That is not an array and cannot be built
                // into a JSONObject, so the toast shows.
                String resp = String.valueOf(msg.obj);
                try {
                    // 问题列表以数组返回，数组不算解析失败
                    if (!(new JSONTokener(resp).nextValue() instanceof JSONArray)) {
                        jsonObject = new JSONObject(resp);
                    }
                    // Reached only when parsing did not throw.
                    setBean = new SetBean();
                } catch (Exception e) {
                    e.printStackTrace();
                    MethodUtils.myToast(HelpCenterActivity.this, "数据解析失败");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpcenter);
        init();
        // Without a network only the toast appears, and no request or dialog is started.
        if (NetWorkUtils.isNetworkAvailable(this))
            sendData();
        else
            MethodUtils.myToast(this, "请检查网络连接");
    }

    private void init() {
        helpCenter = (ImageView) findViewById(R.id.helpcenter_back);
        helpCenter.setOnClickListener(this);
    }


    private void sendData() {
        MethodUtils.LoadingDialog(this);
        String httpStr = "/help/questions//" + lastIndex + "/" + number;
        new RequestThread(303, RequestThread.GET, handler, httpStr).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.helpcenter_back:
              finish();
                break;
        }
    }

}
