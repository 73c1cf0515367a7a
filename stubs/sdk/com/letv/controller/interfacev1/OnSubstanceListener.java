/* Stand-in for the Letv player SDK's ad (substance) player listener
 * (com.letv.controller.interfacev1, not available here). */
package com.letv.controller.interfacev1;

public interface OnSubstanceListener {

	void onStartPlay();

	void onPlayPrepared();

	void onPlayComplete();

	void onPlaying(int time);
}
