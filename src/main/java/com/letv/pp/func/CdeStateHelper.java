/*
 * Polls a local HTTP state endpoint on a background thread and reports changes in the downloaded
 * duration. start() derives the state URL from a loopback play URL and launches the thread. The
 * thread repeatedly fetches JSON and reads data.downloadedDuration; when it differs from the last
 * value, it posts the value to a Handler whose looper runs the listener's onDurationChanged.
 * stop() clears the loop flag and interrupts the thread. mLastDuration is written by the polling
 * thread and read by getDownloadDuration from any thread.
 */
package com.letv.pp.func;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.letv.pp.listener.CdeStateListener;

import org.json.JSONObject;

public class CdeStateHelper {
    private static final String TAG = "CdeStateHelper";
    private static final int MSG_STATE_CHANGE = 0x01;
    
    private Thread mStateThread;
    private final StateHandler mStateHandler;
    String mStateUrl;   // http request url
    private long mLastDuration;
    private boolean mIsLooper;
    private long mSleepTime = 1 * 1000;
    
    final CdeStateListener mListener;
    
    public CdeStateHelper(CdeStateListener listener, Looper looper) {
        mListener = listener;
        Looper handlerLooper = looper;
        // With no looper given, messages go to the constructing thread's looper, so the listener
        // runs on that thread.
        if (handlerLooper == null) {
            handlerLooper = Looper.myLooper();
        }
        mStateHandler = new StateHandler(this, handlerLooper);        
    }
    
    // delivers download duration changes on the handler's looper
    static class StateHandler extends Handler {
        private final CdeStateHelper mHelper;

        StateHandler(CdeStateHelper helper, Looper looper) {
            super(looper);
            mHelper = helper;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_STATE_CHANGE && mHelper.mListener != null) {
                mHelper.mListener.onDurationChanged(msg.arg1);
            }
        }
    }
    
    final void doGetStateHandle() {
        // This counts consecutive failures. Any success resets it, so four bad polls followed by a
        // good one start the count over, while the fifth failure in a row ends the thread.
        int error = 0;
        
        while (mIsLooper) {
            long duration = -1;
            String response = Func.doHttpGet(mStateUrl, -1, true);
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject root = new JSONObject(response);
                    JSONObject nodeDuration = root.getJSONObject("data");
                    duration = nodeDuration.getInt("downloadedDuration");
                    
                    // 下载时长更改
                    if (mLastDuration != duration) {
                        mLastDuration = duration;
                        // Rechecking mIsLooper skips posting once stop() has run, though messages
                        // already queued are still delivered.
                        if (mListener != null && mIsLooper) {
                            mStateHandler.sendMessage(mStateHandler.obtainMessage(MSG_STATE_CHANGE, (int) duration, 0));
                        }
                    }
                    error = 0;
                } catch (Exception e) {
                    error++;
                    if (error >= 5) {
                        LogTool.e(TAG, "doGetStateHandle. json failed count(%s)", error);
                        return;
                    }
                }
            } else {
                error++;
                if (error >= 5) {
                    LogTool.e(TAG, "doGetStateHandle. http failed count(%s)", error);
                    return;
                }
            }
            
            try {
                Thread.sleep(mSleepTime);
            } catch (InterruptedException e) {
                break;
            }
        }        
    }

    public long getDownloadDuration() {
        return mLastDuration;
    }
    
    public boolean start(String playUrl) {
        return start(playUrl, mSleepTime);
    }
    
    public boolean start(String playUrl, long millisecond) {
        boolean result = false;
        if (!TextUtils.isEmpty(playUrl) && playUrl.startsWith("http://127.0.0.1")) {
            mStateUrl = playUrl.replace("/play?", "/state/play?") + "&cde=1&simple=1&maxDuration=1000";
            // Intervals under 500 ms are ignored and the previous interval is kept, which defaults
            // to 1000.
            if (millisecond >= 500) {
                mSleepTime = millisecond;
            }
            
            // The URL and interval are already updated at this point, and a running thread reads
            // both on its next pass. So a second start() while polling returns false yet redirects
            // the existing loop.
            if (mStateThread != null && mStateThread.isAlive()) {
                LogTool.e(TAG, "start. thread already running, play url(%s)", playUrl);
            } else {
                mIsLooper = true;
                mStateThread = new Thread() {
                    @Override
                    public void run() {
                        doGetStateHandle();
                    }
                };
                
                try {
                    mStateThread.start();
                    result = true;
                } catch (Exception e) {
                    LogTool.e(TAG, "start. " + e.toString());
                }                
            }
        } else {
            mStateUrl = null;
            LogTool.e(TAG, "start. state url(null), play url(%s)", playUrl);
        }
        
        return result;
    }
    
    public boolean stop() {
        boolean result = false;
        
        // This returns true whenever a thread was recorded, even if it had already ended. It does
        // not wait, so a request in progress can still finish after stop() returns.
        if (mStateThread != null) {
            mIsLooper = false;
            try {
                mStateThread.interrupt();
            } catch (Exception e) {
            }
            
            mStateThread = null;
            result = true;
        }
        
        return result;
    }
}
