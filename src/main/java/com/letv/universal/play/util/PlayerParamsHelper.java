/*
 * Builds command Bundles for the lecplayer core and passes them to IPlayer.setParameter, doing
 * nothing for any other player. Each Bundle carries "cmd" plus "arg1" and "arg2", which
 * LecPlayerPlus.setParameter reads and forwards to the native setParameter. The "player_param"
 * entry is written too, but that reader does not use it.
 */
package com.letv.universal.play.util;

import android.os.Bundle;

import com.letv.lecplayer.LecPlayer;
import com.letv.universal.iplay.IPlayer;

/**
 * 由于只有播放内核1才有此功能。
 */
public class PlayerParamsHelper {

    /**
     * True only for a non-null player whose id is "core_1" or "lecplayer"; a null id gives false
     * instead of throwing. LecPlayerPlus reports "lecplayer", MediaPlayerPlus "mediaplayer" and
     * BasePlayer null, so among these only LecPlayerPlus passes.
     */
    public static boolean isPlayCore1(IPlayer player) {
        if (player == null || player.getPlayerId() == null) {
            return false;
        } else if (player.getPlayerId().equals("core_1") || player.getPlayerId().equals("lecplayer")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置debug 打印
     *
     * @param player
     * @param level
     */
    public static void setDebugLevel(IPlayer player, int level) {
        if (isPlayCore1(player)) {
            Bundle bundle = new Bundle();
            bundle.putInt("cmd", LecPlayer.lec_player_parameter_log_level);
            bundle.putInt("arg1", level);
            bundle.putInt("arg2", 0);
            // The player's own id is passed back so that LecPlayerPlus.setParameter's id check
            // matches.
            player.setParameter(player.getPlayerId(), bundle);
        }
    }

    /**
     * 设置水印
     *
     * @param player
     * @param mark
     * @param flag
     */
    public static void setWaterMark(IPlayer player, int flag, int mark) {
        if (isPlayCore1(player)) {
            Bundle bundle = new Bundle();
            bundle.putInt("cmd", 1);
            bundle.putInt("arg1", flag);
            bundle.putInt("arg2", mark);
            bundle.putInt("player_param", 1);
            player.setParameter(player.getPlayerId(), bundle);
        }
    }

    /**
     * 设置预缓冲
     *
     * @param player
     * @param precache
     */
    public static void setPreCache(IPlayer player, int precache) {
        if (isPlayCore1(player)) {
            Bundle bundle = new Bundle();
            bundle.putInt("cmd", LecPlayer.lec_player_parameter_precache_ms);
            bundle.putInt("arg1", precache);
            bundle.putInt("arg2", 0);
            bundle.putInt("player_param", 1);
            player.setParameter(player.getPlayerId(), bundle);
        }
    }

    /**
     * Values meant for setDecoder's config, sent as arg1 with the software-decoder command.
     */
    public static int HARDWARE_DECODER = 0;
    public static int SOFTWARE_DECODER = 1;

    /**
     * 设置硬解还是软解
     *
     * @param player
     * @param config
     */
    @Deprecated
    public static void setDecoder(IPlayer player, int config) {

        if (player != null && isPlayCore1(player)) {
            Bundle bundle = new Bundle();
            bundle.putInt("cmd", LecPlayer.lec_player_parameter_decoder_software);
            bundle.putInt("arg1", config);
            bundle.putInt("arg2", 0);
            bundle.putInt("player_param", 1);
            player.setParameter(player.getPlayerId(), bundle);
        }
    }

    /**
     * left and right are passed unchanged as arg1 and arg2 of the window-changed command.
     */
    public static void setViewSizeChange(IPlayer player, int left, int right) {
        if (player != null && isPlayCore1(player)) {
            Bundle bundle = new Bundle();
            bundle.putInt("cmd", LecPlayer.lec_player_parameter_window_changed);
            bundle.putInt("arg1", left);
            bundle.putInt("arg2", right);
            bundle.putInt("player_param", 1);
            player.setParameter(player.getPlayerId(), bundle);
        }
    }
}
