/* Stand-in for the iResearch video tracker SDK's play info (not available here), under the name
 * the in-tree IRTracker imports: the values IRTracker sets, kept for the request text. */
package cn.com.iresearch.mvideotracker;

public class c {

	String videoUnique, uaid, source, action;
	long position, totalTime;

	public c() {
	}

	public void b(String videoUnique) {
		this.videoUnique = videoUnique;
	}

	public void a(String uaid) {
		this.uaid = uaid;
	}

	public void c(String source) {
		this.source = source;
	}

	public void d(String action) {
		this.action = action;
	}

	public void a(long position) {
		this.position = position;
	}

	public void b(long totalTime) {
		this.totalTime = totalTime;
	}
}
