/* Stand-in for the Letv player SDK's cloud-player interface (com.letv.universal.iplay, not
 * available here), implemented by LetvPlayer. */
package com.letv.universal.iplay;

public interface ISplayer extends IPlayer {

	Object getPlayContext();

	void setPlayContext(Object context);

	boolean isComplete();

	void playedByDefination(int definationType);

	void resetPlay(String url);
}
