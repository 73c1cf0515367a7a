/*
 * Computes the layout size of a video view from the video's pixel size, a layout mode, an optional
 * aspect ratio and the size of its container. The container size comes from walking ancestors or
 * from the screen. onVideoSizeChange records the video size and reapplies the layout. The
 * two-argument setVideoLayout finds the container size and passes it to the four-argument form,
 * which does the math and remembers the mode and ratio for later calls that pass -1.
 */
package com.letv.universal.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.ScreenResolution;

public class VideoViewSizeHelper {

	// 屏幕原始尺寸
	public static final int VIDEO_LAYOUT_ORIGIN = 0;

	// 按比例缩放屏幕至全屏
	public static final int VIDEO_LAYOUT_SCALE = 1;

	// 不按比例缩放屏幕
	public static final int VIDEO_LAYOUT_STRETCH = 2;

	// 按比例缩放至铺满全屏
	public static final int VIDEO_LAYOUT_ZOOM = 3;
	/**
	 * Public so ReSurfaceView.onMeasure can read the recorded video size.
	 */
	public int mVideoWidth;
    public int mVideoHeight;
    public int mSurfaceWidth;
    public int mSurfaceHeight;
    private float mVideoAspectRatio;
    /**
     * 0 means no override; setVideoLayout then uses the video's own ratio.
     */
    private float mAspectRatio = 0.00f;
    private int mVideoLayout = VIDEO_LAYOUT_SCALE;
	private Context context;
	private ILeVideoView listener;
	private ViewGroup viewGroup;
	
	public VideoViewSizeHelper(Context context, ILeVideoView listener) {
		this.context = context;
		this.listener = listener;
		mVideoWidth = 0;
		mVideoHeight = 0;
	}
	
    public void onVideoSizeChange(int videoWidth, int videoHeight) {
    	onVideoSizeChange(mVideoLayout, videoWidth, videoHeight);
    }
	
	public void onVideoSizeChange(int videoLayout, int videoWidth, int videoHeight) {
		mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            // For 1280x720, this gives 1280/720 ≈ 1.778.
            mVideoAspectRatio = Float.parseFloat(mVideoWidth + "") / Float.parseFloat(mVideoHeight + "");
            // Reapplies with the stored ratio override, so a ratio set by an earlier
            // setVideoLayout survives a size change.
            setVideoLayout(videoLayout, mAspectRatio);
        }
	}
	
    public void setVideoContainer(ViewGroup viewGroup) {
    	this.viewGroup = viewGroup;
    }
	
	/**
	 * 
	 * @param videoLayout
	 * @param aspectRatio
	 *            (<=0.01 use original)
	 * 
	 */
	public void setVideoLayout(int videoLayout, float aspectRatio) {
		// Both stay 0 when the view has no View parent, in which case only an error is logged and
		// no layout is applied.
		int windowWidth = 0, windowHeight = 0;
		if(listener != null && listener instanceof View){
			if(((View)listener).getParent() != null) {
				if(((View)listener).getParent() instanceof View) {
					windowWidth = getParentWidth((View)listener);
					windowHeight = getParentHeight((View)listener);
				}
			}
		}
		if (windowWidth != 0 && windowHeight != 0) {
			setVideoLayout(videoLayout, aspectRatio, windowWidth, windowHeight);
		} else {
			LeLog.ePrint("VideoViewSizeHelper : ", "windowWidth or windowHeight is 0");
		}
	}
	
	/**
	 * 
	 * @param videoLayout
	 * @param aspectRatio
	 * @param windowWidth
	 *            the OutWidth holder your video (按windowWidth大小缩放布局)
	 * @param windowHeight
	 *            the OutHeight holder your video (按windowHeight大小缩放布局)
	 * 
	 */
	public void setVideoLayout(int videoLayout, float aspectRatio, int windowWidth, int windowHeight) {
		if (videoLayout == -1) {
			videoLayout = mVideoLayout;
		}
		// Returns before mode and ratio are stored, so a mode requested before any video size is
		// known is not remembered.
		if (mVideoWidth == 0 || mVideoHeight == 0) {
			return;
		}
		ViewGroup.LayoutParams lp = listener.getLayoutParams();
		float windowRatio = windowWidth / (float) windowHeight;
		float videoRatio = aspectRatio <= 0.01f ? mVideoAspectRatio : aspectRatio;

		mSurfaceHeight = mVideoHeight;
		mSurfaceWidth = mVideoWidth;
		// ORIGIN keeps native size only if the video is smaller than the window both ways;
		// otherwise it falls to the fit branch below.
		if (VIDEO_LAYOUT_ORIGIN == videoLayout && mSurfaceWidth < windowWidth && mSurfaceHeight < windowHeight) {
			lp.width = (int) (videoRatio * mSurfaceHeight);
			lp.height = mSurfaceHeight;
		} else if (videoLayout == VIDEO_LAYOUT_ZOOM) {
			lp.width = windowRatio > videoRatio ? windowWidth : (int) (videoRatio * windowHeight);
			lp.height = windowRatio < videoRatio ? windowHeight : (int) (windowWidth / videoRatio);
		} else {
			// Fit keeps the ratio inside the window: the same case gives 1440x1080. STRETCH gives
			// the full 1920x1080.
			boolean full = videoLayout == VIDEO_LAYOUT_STRETCH;
			lp.width = (full || windowRatio < videoRatio) ? windowWidth : (int) (videoRatio * windowHeight);
			lp.height = (full || windowRatio > videoRatio) ? windowHeight : (int) (windowWidth / videoRatio);
		}
		listener.setLayoutParams(lp);

		mVideoLayout = videoLayout;
		mAspectRatio = aspectRatio;
	}
	
	/**
	 * Returns the first ancestor with a positive layout width, skipping MATCH_PARENT and
	 * WRAP_CONTENT, which are negative. If none has one, it falls back to ScreenResolution's first
	 * value.
	 */
	private int getParentWidth(View child) {
		int resWidth = 0;
		View parent = null;
		View view = child;
		while (view.getParent() instanceof View) {
			parent = (View) view.getParent();
			resWidth = parent.getLayoutParams().width;
			if (resWidth > 0) {
				break;
			}
			view = parent;
		}

		if (resWidth <= 0) {
			resWidth = ScreenResolution.getResolution(context).first;
		}
		return resWidth;
	}

	/**
	 * Same walk for height, but it stops at the first non-View parent and then uses
	 * ScreenResolution's second value.
	 */
	private int getParentHeight(View child) {
		int resHeight = 0;
		View view = child;
		View parent = null;
		while (view.getParent() != null) {
			if (view.getParent() instanceof View) {
				parent = (View) view.getParent();
				resHeight = parent.getLayoutParams().height;
				if (resHeight > 0) {
					break;
				}
				view = parent;
			} else {
				resHeight = ScreenResolution.getResolution(context).second;
				break;
			}
		}
		if (resHeight <= 0) {
			resHeight = ScreenResolution.getResolution(context).second;
		}
		return resHeight;
	}

}
