/* Stand-in for the Letv player SDK's video-view interface (com.letv.universal.widget, not
 * available here), implemented by ReSurfaceView. */
package com.letv.universal.widget;

import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

public interface ILeVideoView {

	View getMysef();

	SurfaceHolder getHolder();

	ViewGroup.LayoutParams getLayoutParams();

	void setLayoutParams(ViewGroup.LayoutParams params);

	void onVideoSizeChange(int videoWidth, int videoHeight);

	void onVideoSizeChange(int videoLayout, int videoWidth, int videoHeight);

	void setVideoContainer(ViewGroup viewGroup);

	void setVideoLayout(int videoLayout, float aspectRatio);
}
