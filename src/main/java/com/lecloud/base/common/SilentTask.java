/*
 * Base for background tasks. run sets the thread to mThreadPriority, moves mStatus from 1 to 2,
 * and calls runInBackground only if cancel has not already been called, logging and dropping any
 * Exception it throws. A cancel after the start has no effect unless runInBackground polls
 * isCanceled, and Errors are not caught.
 */
package com.lecloud.base.common;

import com.lecloud.leutils.LeLog;

/**
 * 一个静默执行的后台任务，内部捕获所有异常
 */
public abstract class SilentTask implements ITask {

    private static final String     TAG             = "SilentTask";

    /**
     * Volatile so that a cancel from another thread is seen by run.
     */
    protected volatile boolean      mCanceled       = false;

    protected int                   mStatus         = 1;

    protected volatile int          mThreadPriority = android.os.Process.THREAD_PRIORITY_BACKGROUND;

    @Override
    public final void cancel() {
        mCanceled = true;
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    @Override
    public boolean isCanceled() {
        return mCanceled;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(mThreadPriority);
        mStatus = 2;
        if (!mCanceled) {
            try {
                runInBackground();
            } catch (Exception e) {
                LeLog.ePrint(TAG, "run", e);
            }
        }
    }

    public abstract void runInBackground();

    @Override
    public void setThreadPriority(int priority) {
        mThreadPriority = priority;
    }
}
