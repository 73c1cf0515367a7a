/*
 * Stores and restores per-video progress in a private SharedPreferences file, keyed by uuid and
 * vuid. saveLastPosition writes the position and definationType side by side under related keys.
 * loadLastPosition reads both back, pushing a stored definationType into the PlayContext before
 * returning the position.
 */
package com.torvidor.laikanxing.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.letv.controller.PlayContext;

/**
 * 播放辅助：按 uuid + vuid 保存和读取上次的播放位置与清晰度（本地 SharedPreferences）。
 */
public class PlayerAssistant {
	private static final String SP_NAME_PLAYER = "player_last_position";

	private static String key(String uuid, String vuid) {
		// For uuid "a" and vuid "b" the key is "a_b" and the definition key is "a_b_defination".
		// Null parts become "null".
		return uuid + "_" + vuid;
	}

	// 保存上次播放位置和清晰度
	public static void saveLastPosition(Context context, String uuid,
			String vuid, int position, int definationType) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME_PLAYER,
				Context.MODE_PRIVATE);
		// commit writes synchronously, so the values are on disk when the method returns.
		sp.edit().putInt(key(uuid, vuid), position)
				.putInt(key(uuid, vuid) + "_defination", definationType)
				.commit();
	}

	/**
	 * 读取上次播放位置（没有保存过时为 0），保存过的清晰度同时设回播放上下文
	 */
	public static long loadLastPosition(PlayContext playContext, String uuid,
			String vuid) {
		SharedPreferences sp = playContext.getContext().getSharedPreferences(
				SP_NAME_PLAYER, Context.MODE_PRIVATE);
		// -1 marks "never saved" and leaves the play context's current definition unchanged.
		int definationType = sp.getInt(key(uuid, vuid) + "_defination", -1);
		if (definationType != -1) {
			playContext.setCurrentDefinationType(definationType);
		}
		// The position is stored as an int and widened to long for the caller.
		return sp.getInt(key(uuid, vuid), 0);
	}
}
