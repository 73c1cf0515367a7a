/* Stand-in for the LeCloud SDK's timer listener (com.lecloud.leutils.timer, not available here),
 * told by LeTimer of each tick. */
package com.lecloud.leutils.timer;

public interface ItimeChange {

	void update(long time);
}
