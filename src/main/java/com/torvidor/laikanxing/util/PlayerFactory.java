/*
 * Creates and wires up one LetvPlayer for a given surface. The request bundle is first patched so
 * the user key, check code and play name are never null. The player then gets its PlayContext, is
 * initialised, and receives the bundle, the state listener and the display surface, in that order.
 */
package com.torvidor.laikanxing.util;

import android.os.Bundle;
import android.view.Surface;

import com.letv.controller.LetvPlayer;
import com.letv.controller.PlayContext;
import com.letv.controller.PlayProxy;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;

/**
 * 播放器工厂：创建一个乐视云播放器（LetvPlayer）。
 * bundle 是播放代理的请求参数（playMode 4100 点播 / 4102 活动直播，uuid、vuid、actionId、usehls），
 * 播放地址由播放代理按这些参数向云端请求，所以调用方的 setDataSource 不起作用。
 */
public class PlayerFactory {

	public static ISplayer createOnePlayer(PlayContext playContext,
			Bundle bundle, OnPlayStateListener playStateListener,
			Surface surface) {
		// 点播鉴权的用户 key、校验码、付费用户名没有时传空串（GPC 签名不接受 null 值）
		for (String key : new String[] { PlayProxy.PLAY_USERKEY,
				PlayProxy.PLAY_CHECK_CODE, PlayProxy.PLAY_PLAYNAME }) {
			// Only missing keys are filled, in place in the caller's bundle. Values the caller set
			// are left as they are.
			if (bundle.getString(key) == null) {
				bundle.putString(key, "");
			}
		}
		ISplayer player = new LetvPlayer();
		// 播放上下文要最先设置，init 和 setParameter 都要读它
		player.setPlayContext(playContext);
		player.init();
		// 不带 player_param 的参数交给播放代理
		player.setParameter(player.getPlayerId(), bundle);
		player.setOnPlayStateListener(playStateListener);
		player.setDisplay(surface);
		return player;
	}
}
