/*
 * Builds the player-control facade from two sub-controllers created with the instance.
 * setPlayContext is passed on to the request controller and setPlayer to the playback controller.
 * Callers get each sub-controller through its getter and see these settings without fetching it
 * again.
 */
package com.letv.controller.imp;

import com.letv.controller.PlayContext;
import com.letv.controller.interfacev1.ILetvPlayerController;
import com.letv.controller.interfacev1.IPlayerRequestController;
import com.letv.controller.interfacev1.IPlayerWorkerController;
import com.letv.controller.interfacev1.ISplayerController;
import com.letv.universal.iplay.ISplayer;

public class LetvPlayerControllerImp implements ILetvPlayerController {
    private IPlayerWorkerController workerController;
    /**
     * Created once per facade, so getIsPlayerController always returns the same object that
     * setPlayer configures.
     */
    private SplayerControllerImp splayerControllerImp = new SplayerControllerImp();
    private PlayerRequestControllerImp requestControllerImp = new PlayerRequestControllerImp();
    @Override
    public ISplayerController getIsPlayerController() {
        return splayerControllerImp;
    }

    @Override
    public IPlayerRequestController getRequestController() {
        return requestControllerImp;
    }

    @Override
    public void setPlayContext(PlayContext playContext) {
        requestControllerImp.setPlayContext(playContext);
    }

    @Override
    public void setPlayer(ISplayer iSplayer) {
        splayerControllerImp.setPlayer(iSplayer);

    }
}
