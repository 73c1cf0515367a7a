/* Stand-in for the Letv player SDK's play-state listener (com.letv.universal.iplay, not available
 * here). */
package com.letv.universal.iplay;

import android.os.Bundle;

public interface OnPlayStateListener {

	void videoState(int state, Bundle bundle);
}
