/*
 * A SurfaceView that hands each ILeVideoView sizing call to a VideoViewSizeHelper, created in
 * every constructor. It measures itself from the video size the helper last recorded.
 */
package com.letv.universal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class ReSurfaceView extends SurfaceView implements ILeVideoView{

	private VideoViewSizeHelper helper;
    
    public ReSurfaceView(Context context) {
        super(context);
        helper = new VideoViewSizeHelper(context, this);
    }

    public ReSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new VideoViewSizeHelper(context, this);
    }

    public ReSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        helper = new VideoViewSizeHelper(context, this);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the video size only when the spec is UNSPECIFIED; otherwise the
        // spec's size wins. Before any video size is reported, the helper's values are 0.
        int width = getDefaultSize(helper.mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(helper.mVideoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

	@Override
	public View getMysef() {
		return this;
	}

	@Override
	public void onVideoSizeChange(int videoWidth, int videoHeight) {
		helper.onVideoSizeChange(videoWidth, videoHeight);
	}

	@Override
	public void onVideoSizeChange(int videoLayout, int videoWidth, int videoHeight) {
		helper.onVideoSizeChange(videoLayout, videoWidth, videoHeight);
	}

	@Override
	public void setVideoContainer(ViewGroup viewGroup) {
		helper.setVideoContainer(viewGroup);
	}

	@Override
	public void setVideoLayout(int videoLayout, float aspectRatio) {
		helper.setVideoLayout(videoLayout, aspectRatio);
	}
}
