/* Stand-in for the iResearch video tracker SDK (not available here), under the name the in-tree
 * com.letv.controller.tracker.IRTracker imports (the decompiler's a_2): holds the user agent id. No
 * data is collected or sent. */
package cn.com.iresearch.mvideotracker;

import android.content.Context;

import java.util.UUID;

public class a_2 {

	private String uaid;

	public a_2(Context context) {
	}

	/** A new user agent id. */
	public static String a() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public void a(String uaid) {
		this.uaid = uaid;
	}

	public String b() {
		return uaid;
	}
}
