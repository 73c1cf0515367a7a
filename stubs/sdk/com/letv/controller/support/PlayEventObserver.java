/* Stand-in for the Letv player SDK's play-event resource holder (com.letv.controller.support, not
 * available here); nothing is held. */
package com.letv.controller.support;

public class PlayEventObserver {

	public void release() {
	}
}
