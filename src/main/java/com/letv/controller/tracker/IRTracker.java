/*
 * Reports video playback events for tracking. The constructor creates irVideo and passes it the
 * value from a_2.a(). newVideoPlayInfo builds the record for one video, and sendVideoTracker
 * updates that record and uploads it on a background thread. setVideoUnique must be called before
 * newVideoPlayInfo for the id to be included, and newVideoPlayInfo must be called before any send.
 */
package com.letv.controller.tracker;

import android.content.Context;
import android.util.Log;

import cn.com.iresearch.mvideotracker.a_2;
import cn.com.iresearch.mvideotracker.b_2;
import cn.com.iresearch.mvideotracker.c;

public class IRTracker {
    final Context mContext;
    private static final String TAG = "IRTracker";
    private final String mUaid;
    private c mVideoPlayInfo;
    private a_2 irVideo;
    private String mVideoUnique;
    public static final String INIT = "init"; // 播放器初始化
    public static final String PLAY = "play";  // 播放（对应A-0-0）
    public static final String PAUSE = "pause"; // 暂停
    public static final String END = "end";     // 播放结束（对应B-0-0）

    public IRTracker(Context context) {
        mContext = context;
        mUaid = a_2.a();
        irVideo = new a_2(mContext);
        irVideo.a(mUaid);
    }

    /**
     * Replaces any earlier record, so the action and position from earlier sends are lost; the new
     * record starts in the INIT state.
     */
    public c newVideoPlayInfo() {
        mVideoPlayInfo = new c();
        mVideoPlayInfo.b(mVideoUnique);
        mVideoPlayInfo.a(irVideo.b());
        mVideoPlayInfo.c("letv");
        mVideoPlayInfo.d(INIT);
        return mVideoPlayInfo;
    }

    public void sendVideoTracker(final String action , long position, long totalTime) {
        if (mVideoPlayInfo == null) {
            Log.d(TAG, "VideoPlayInfo is null");
            return;
        }
        try {
            mVideoPlayInfo.d(action);
            mVideoPlayInfo.a(position);
            mVideoPlayInfo.b(totalTime);
            // Only END maps to B-0-0; PLAY, INIT, PAUSE and any other action are sent as A-0-0.
            String trackerType = "A-0-0";
            if (action.equals(PLAY)) {
                trackerType = "A-0-0";
            } else if (action.equals(END)) {
                trackerType = "B-0-0";
            }
            // The URL is built on the calling thread from the shared record, and only the upload
            // runs on a new thread, one thread per call.
            final String urlString = b_2.a(mContext, mVideoPlayInfo, trackerType);
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Log.d(TAG, "videoTracker request url:" + urlString);
                    if (b_2.a(mContext, urlString) == 0) { // 上传数据返回值为0 则上传失败
                        Log.d(TAG, "sendVideoTracker action:" + action + "," + "Fail");
                    } else {
                        Log.d(TAG, "sendVideoTracker action:" + action + "," + "Success");
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
            Log.e(TAG, "sendVideoTracker Exception", e);
        }
    }

    public void setVideoUnique(String vuid) {
        mVideoUnique = vuid;
    }
}
