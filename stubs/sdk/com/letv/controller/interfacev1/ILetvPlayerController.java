/* Stand-in for the Letv player SDK's controller facade interface
 * (com.letv.controller.interfacev1, not available here). */
package com.letv.controller.interfacev1;

import com.letv.controller.PlayContext;
import com.letv.universal.iplay.ISplayer;

public interface ILetvPlayerController {

	ISplayerController getIsPlayerController();

	IPlayerRequestController getRequestController();

	void setPlayContext(PlayContext playContext);

	void setPlayer(ISplayer player);
}
