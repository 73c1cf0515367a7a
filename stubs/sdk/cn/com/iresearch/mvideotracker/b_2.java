/* Stand-in for the iResearch video tracker SDK's sender (not available here), under the name the
 * in-tree IRTracker imports (the decompiler's b_2): a no-op tracker. a(Context,c,String) gives the
 * event as query text (no host); a(Context,String) sends nothing and answers 1 (taken). */
package cn.com.iresearch.mvideotracker;

import android.content.Context;

public class b_2 {

	private b_2() {
	}

	public static String a(Context context, c info, String trackerType) {
		return "type=" + trackerType + "&vu=" + info.videoUnique + "&uaid=" + info.uaid + "&src=" + info.source
				+ "&action=" + info.action + "&pos=" + info.position + "&total=" + info.totalTime;
	}

	public static int a(Context context, String request) {
		return 1;
	}
}
