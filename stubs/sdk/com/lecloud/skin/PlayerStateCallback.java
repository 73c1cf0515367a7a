/* Stand-in for the LeCloud player skin's play-state callback (com.lecloud.skin, not available
 * here): MultLivePlayCenter reports its play state through it (see that class for the codes). */
package com.lecloud.skin;

public interface PlayerStateCallback {

	void onStateChange(int stateCode, Object... objects);
}
