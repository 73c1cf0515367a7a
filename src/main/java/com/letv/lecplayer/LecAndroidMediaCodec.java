/*
 * Creates an Android MediaCodec decoder for video/avc, decodes frames and renders them to a
 * Surface. Calls must run in order: createMediaCodec, configMediaCodec, start, then repeated
 * decode, with flush between segments and stop at the end. decode writes into the buffer arrays
 * that start fetches. A static counter shared by all instances, guarded by the class lock, caps
 * how many decoders are live at once on one device model.
 */
package com.letv.lecplayer;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

@SuppressLint("NewApi")
public class LecAndroidMediaCodec {
    private static final String TAG = "LecAndroidMediaCodec";
    private MediaCodec decoder;
    private ByteBuffer[] inputBuffers = null;
    private ByteBuffer[] outputBuffers = null;
    private MediaFormat format = null;
    private long presentationTime = -1;
    /**
     * The smallest pts seen since the last start or flush, with -1 meaning none yet; used to
     * rebase input timestamps and restore output timestamps.
     */
    private long first_pts = -1;
    private String type = "video/avc";
    private long startMs;
    // decode() 返回的状态标志位
    private static final int GOT_PIC = 1;
    private static final int FORMAT_CHANGED = 2;
    private static final int EOS = 4;
    private static final int RETRY_INPUT = 8;
    private static final int DECODER_ERROR = 16;
    /**
     * Reset at each decode and then OR-ed with the flag bits above, so several can be set at once;
     * for example, RETRY_INPUT plus GOT_PIC gives 9.
     */
    private int status = 0;
    /**
     * Each of the two buffer dequeues waits at most 10000 microseconds, so one decode call can
     * block for about 20 ms.
     */
    private static final int TIMW_OUT_US = 10000;
    private int height = 0;
    private int width = 0;
    private Surface surface;
    /**
     * Set once the decoder has produced a format change or an output buffer; it is checked only by
     * the assertion in flush.
     */
    private Boolean canFlush = false;
    /**
     * Zero means no limit; it is set to 2 on the first configure on the matching device model and
     * then kept for the life of the process.
     */
    private static int maxCount = 0;
    private static int Count = 0;
    private boolean counted = false;
    /**
     * Set after an end-of-stream input is queued; decode then only drains output until flush or
     * start clears it.
     */
    boolean isEOS = false;

    private static synchronized void addCount() {
        Count++;
    }

    private static synchronized void decCount() {
        Count--;
    }

    public LecAndroidMediaCodec() {
    }

    private boolean nagtive_pts = false;

    /**
     * Returns -2 when a surface is set but no longer valid; a null surface passes this check.
     * Returns -1 when no decoder exists, the decoder limit is reached or configure throws, and 0
     * on success.
     */
    public synchronized int configMediaCodec(String mime, byte[] sps, byte[] pps, int width, int height) {
        int result = -1;
        if (surface != null && !surface.isValid()) {
            LogTool.e(TAG, "Surface Not Valid\n");
            return -2;
        }
        if (decoder != null) {
            LogTool.d(TAG, "model is " + android.os.Build.MODEL);
            if (maxCount == 0 && android.os.Build.MODEL.equals("Letv X50 Air")) {
                //该机型最多同时创建2个MediaCodec
                maxCount = 2;
            }
            synchronized (LecAndroidMediaCodec.class) {
                if (maxCount > 0) {
                    // With maxCount 2 and two configured instances not yet stopped, a third call
                    // returns -1 before touching its decoder.
                    if (Count >= maxCount) {
                        //超过最大的MediaCodec数量，直接返回-1，Count在stop中递减
                        return result;
                    }
                }
                // The slot is taken before configure runs; if configure then throws, the slot
                // stays held until stop runs on this instance.
                addCount();
                counted = true;
            }
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(mime, width, height);
            // Codec data is added only when both sps and pps are given, each passed with a
            // four-byte prefix; for example, a 10-byte sps becomes 14 bytes.
            if (sps != null && pps != null) {
                byte[] startCode = {0x00, 0x00, 0x00, 0x01};
                byte[] spsByte = new byte[startCode.length + sps.length];
                byte[] ppsByte = new byte[startCode.length + pps.length];
                System.arraycopy(startCode, 0, spsByte, 0, 4);
                System.arraycopy(sps, 0, spsByte, 4, sps.length);
                System.arraycopy(startCode, 0, ppsByte, 0, 4);
                System.arraycopy(pps, 0, ppsByte, 4, pps.length);
                LogTool.d(TAG, "sps:" + Arrays.toString(spsByte));
                LogTool.d(TAG, "pps:" + Arrays.toString(ppsByte));
                ByteBuffer spsBuffer = ByteBuffer.wrap(spsByte);
                ByteBuffer ppsBuffer = ByteBuffer.wrap(ppsByte);
                mediaFormat.setByteBuffer("csd-0", spsBuffer); // 添加的时候也要--- 00 00 00 01 带到前面去
                mediaFormat.setByteBuffer("csd-1", ppsBuffer);
            }
            LogTool.d(TAG, "currentSurface:" + surface);
            try {
                decoder.configure(mediaFormat, surface, null, 0);
            } catch (Exception e) {
                e.printStackTrace();
                LogTool.e(TAG, "failed to set surface ret:" + e.getMessage());
                return result;
            }
            decoder.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            result = 0;
        }
        return result;
    }

    /**
     * On IOException the decoder field keeps its previous value, which is null on first use, so a
     * later configMediaCodec returns -1.
     */
    public void createMediaCodec() {
        try {
            decoder = MediaCodec.createDecoderByType(type);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void createMediaCodec(Surface surface) {
        this.surface = surface;
        try {
            decoder = MediaCodec.createDecoderByType(type);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 显示的pts
     */
    public synchronized long decode(byte[] data, long pts, int flag) {
        status = 0;
        if (first_pts == -1) {
            first_pts = pts;
        }
        // Rebases to the smallest pts seen so far; for example, with pts 5000 and then 3000,
        // first_pts becomes 3000.
        if (pts < first_pts) {
            first_pts = pts;
        }
        long displayPts = 0;
        try {
            if (!isEOS) {
                int inputBufferIndex = decoder.dequeueInputBuffer(TIMW_OUT_US);
                if (inputBufferIndex >= 0) {
                    if (data == null) {
                        decoder.queueInputBuffer(inputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        isEOS = true;
                    } else {
                        ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                        ((Buffer) inputBuffer).clear();
                        inputBuffer.put(data);
                        if (pts >= 0) {
                            nagtive_pts = false;
                        }
                        // 相对于第一个pts的时间
                        presentationTime = pts - first_pts;
                        decoder.queueInputBuffer(inputBufferIndex,
                                0,
                                data.length,
                                presentationTime,
                                0
                        );
                    }
                } else {
                    LogTool.d(TAG, "dequeueInputBuffer timeout");
                    status |= RETRY_INPUT;
                }
            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            boolean got_pic = false;
            int outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, TIMW_OUT_US);

            switch (outputBufferIndex) {
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    try {
                        format = decoder.getOutputFormat();
                    } catch (Exception e) {
                        LogTool.d(TAG, "couldn't get output format");
                    }
                    LogTool.d(TAG, "New format " + format);
                    // If getOutputFormat threw, the previous format is used; on the first change,
                    // a null format throws here, and the outer catch turns that into
                    // DECODER_ERROR.
                    height = format.getInteger(MediaFormat.KEY_HEIGHT);
                    width = format.getInteger(MediaFormat.KEY_WIDTH);
                    status |= FORMAT_CHANGED;
                    canFlush = true;
                    return 0;
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    LogTool.d(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                    decoder.getOutputBuffers();
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    LogTool.d(TAG, "dequeueOutputBuffer timed out!");
                    break;
                default:
                    if (outputBufferIndex >= 0) {
                        canFlush = true;
                        if (surface != null && surface.isValid()) {
                            // A flag of 0 renders the frame to the surface; any other value
                            // releases the frame without rendering it.
                            decoder.releaseOutputBuffer(outputBufferIndex, flag == 0);
                        } else {
                            LogTool.e(TAG, "render failed");
                            decoder.releaseOutputBuffer(outputBufferIndex, flag == 0);
                        }
                        got_pic = true;
                    } else {
                        LogTool.e(TAG, "dequeueOutputBuffer error!" + outputBufferIndex);
                    }
                    break;
            }
            // An end-of-stream output cancels the picture, so the call returns 0 with EOS set even
            // though the buffer was released.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                LogTool.d(TAG, "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                status |= EOS;
                got_pic = false;
                displayPts = 0;
            } else {

                if (got_pic) {
                    status |= GOT_PIC;
                    if (first_pts != -1) {
                        displayPts = bufferInfo.presentationTimeUs + first_pts;
                    } else {
                        displayPts = bufferInfo.presentationTimeUs;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including calls after stop has cleared the decoder, returns 0 with
            // DECODER_ERROR set.
            status |= DECODER_ERROR;
            return 0;
        }
        return displayPts;
    }

    /**
     * decode和flush方法需要同步
     */
    @SuppressLint("Assert")
    public synchronized void flush() {

        if (decoder != null) {
            assert (canFlush) : "decoder Can't be flush now";
            decoder.flush();
        }
        // Clearing first_pts makes the next decode use its pts as the new base, and clearing isEOS
        // lets input be queued again.
        first_pts = -1;
        isEOS = false;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * @return 成功标识 0 为正确
     */
    public synchronized int start() {
        // Returns -1 if no decoder exists, if starting or fetching the buffers throws, or if
        // either array is null, and 0 otherwise. decode writes input into the arrays fetched here.
        int result = -1;
        if (decoder == null) {
            LogTool.e(TAG, "no decoder created");
            return result;
        }
        startMs = SystemClock.elapsedRealtime();
        LogTool.d(TAG, "decoder start");
        try {
            decoder.start();
            inputBuffers = decoder.getInputBuffers();
            outputBuffers = decoder.getOutputBuffers();
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.e(TAG, "start error\n");
            return result;
        }
        if (inputBuffers == null || outputBuffers == null) {
            LogTool.e(TAG, "Can't get buffers");
            return result;
        }
        first_pts = -1;
        isEOS = false;
        result = 0;
        return result;
    }

    /**
     * Releases the decoder and clears the surface, so reuse needs createMediaCodec with a surface
     * again. Count drops only when this instance was counted in configMediaCodec.
     */
    public synchronized void stop() {
        LogTool.d(TAG, "decoder stop");
        if (decoder != null) {
            LogTool.d(TAG, "decoder stop");
            decoder.stop();
            LogTool.d(TAG, "release");
            decoder.release();
            LogTool.d(TAG, "release out");
            // After this, configMediaCodec returns -1 and decode reports DECODER_ERROR until
            // createMediaCodec runs again.
            decoder = null;
            this.surface = null;
            if (counted) {
                decCount();
                counted = false;
            }
        }
    }
}
