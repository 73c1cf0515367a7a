/*
 * Writes tag-and-message pairs to the Android log at error, info or debug level. Each level has
 * its own cutoff, which is compared with the static level kept in field a. Every entry method goes
 * on only when field b is non-null. It then checks the level and checks it again just before the
 * Log call. A lower value in a lets more levels through.
 */
package com.tencent.a.a.b;

import android.os.Build;
import android.os.Looper;
import android.util.Log;

public final class a
{
    /**
     * This threshold is compared with each method's cutoff: a message is logged only when this
     * value is at or below 4 for a, 2 for b and 1 for c.
     */
    private static int a = 6;
    private static b b = new b();

    static
    {
        StringBuilder buildInfo = new StringBuilder();
        buildInfo.append("VERSION.RELEASE:[" + Build.VERSION.RELEASE);
        buildInfo.append("] VERSION.CODENAME:[" + Build.VERSION.CODENAME);
        buildInfo.append("] VERSION.INCREMENTAL:[" + Build.VERSION.INCREMENTAL);
        buildInfo.append("] BOARD:[" + Build.BOARD);
        buildInfo.append("] DEVICE:[" + Build.DEVICE);
        buildInfo.append("] DISPLAY:[" + Build.DISPLAY);
        buildInfo.append("] FINGERPRINT:[" + Build.FINGERPRINT);
        buildInfo.append("] HOST:[" + Build.HOST);
        buildInfo.append("] MANUFACTURER:[" + Build.MANUFACTURER);
        buildInfo.append("] MODEL:[" + Build.MODEL);
        buildInfo.append("] PRODUCT:[" + Build.PRODUCT);
        buildInfo.append("] TAGS:[" + Build.TAGS);
        buildInfo.append("] TYPE:[" + Build.TYPE);
        buildInfo.append("] USER:[" + Build.USER + "]");
    }

    /**
     * Logs at error level when the threshold is 4 or lower; a null message is replaced by the
     * empty string first.
     */
    public static void a(String tag, String message)
    {
        if (b != null)
        {
            b target = b;
            if (a <= 4)
            {
                if (message == null)
                    message = "";
                target = b;
                android.os.Process.myPid();
                Thread.currentThread().getId();
                Looper.getMainLooper().getThread().getId();
                if (a <= 4)
                    Log.e(tag, message);
            }
        }
    }

    /**
     * Logs at info level when the threshold is 2 or lower; unlike a and c, this method passes a
     * null message on unchanged.
     */
    public static void b(String tag, String message)
    {
        if (b != null)
        {
            b target = b;
            if (a <= 2)
            {
                target = b;
                android.os.Process.myPid();
                Thread.currentThread().getId();
                Looper.getMainLooper().getThread().getId();
                if (a <= 2)
                    Log.i(tag, message);
            }
        }
    }

    /**
     * Debug-level variant that needs a threshold of 1 or lower, with the same null-to-empty
     * replacement as a.
     */
    public static void c(String tag, String message)
    {
        if (b != null)
        {
            b target = b;
            if (a <= 1)
            {
                if (message == null)
                    message = "";
                target = b;
                android.os.Process.myPid();
                Thread.currentThread().getId();
                Looper.getMainLooper().getThread().getId();
                if (a <= 1)
                    Log.d(tag, message);
            }
        }
    }
}
