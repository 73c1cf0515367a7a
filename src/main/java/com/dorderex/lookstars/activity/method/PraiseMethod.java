/*
 * praise and unPraise each build the same sourceId/sourceType map and start a POST RequestThread,
 * differing only in request code 225 versus 226. Both share one Handler, bound to the constructing
 * thread's Looper, which logs the reply text and parses it as a boolean.
 */
package com.dorderex.lookstars.activity.method;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorderex.lookstars.tools.RequestThread;

import java.util.HashMap;
import java.util.Map;

public class PraiseMethod {
    private Handler phandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.obj != null) {
                String ret = String.valueOf(msg.obj);
                Log.e("ret",ret);
                // parseBoolean yields true only for "true" in any letter case; any other reply,
                // including error text, gives false.
                Boolean isSuccess = Boolean.parseBoolean(ret);
                if(isSuccess){
                }
            }

        }
    };
    /**
     * @param :sourceId    资源ID
     * @param :sourceType  资源分类类型
     */
    public void praise(long sourceId,long sourceType) {
        Map<String, String> map = new HashMap<>();
        map.put("sourceId", sourceId + "");
        map.put("sourceType", sourceType + "");
        RequestThread thread = new RequestThread(225, RequestThread.POST, phandler, map) {
        };
        thread.start();
    }

    /**
     * @param :sourceId    资源ID
     * @param :sourceType  资源分类类型
     */
    public void unPraise(long sourceId,long sourceType) {
        Map<String, String> map = new HashMap<>();
        map.put("sourceId", sourceId + "");
        map.put("sourceType", sourceType + "");
        RequestThread thread = new RequestThread(226, RequestThread.POST, phandler, map) {
        };
        thread.start();
    }
}
