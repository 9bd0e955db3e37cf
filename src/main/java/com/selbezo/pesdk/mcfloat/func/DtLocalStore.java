/*
 * Writes one string under a key into the game activity's private preferences file named by the
 * group; the game activity must exist.
 */
package com.selbezo.pesdk.mcfloat.func;

import android.content.Context;

import com.mojang.minecraftpe.MainActivity;

/**
 * 本地存储: one SharedPreferences file for each group.
 */
public class DtLocalStore {

	public static void setKeyVar(String group, String key, String value) {
		MainActivity.currentMainActivity.get().getSharedPreferences(group, Context.MODE_PRIVATE)
				.edit().putString(key, value).apply();
	}
}
