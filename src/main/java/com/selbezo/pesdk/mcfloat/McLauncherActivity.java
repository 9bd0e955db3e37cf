/*
 * The game's own activity, extended so that the installed game version is read and the internal
 * scripts are rebuilt before the game starts.
 */
package com.selbezo.pesdk.mcfloat;

import android.os.Bundle;

import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;
import com.selbezo.pesdk.util.McInstallInfoUtil;

/**
 * 带浮窗启动的游戏: the game's activity, with the helper's internal scripts ready before it starts.
 */
public class McLauncherActivity extends MainActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs first, so McInstallInfoUtil.mcv holds this start's version, or null when the game
		// package is absent.
		McInstallInfoUtil.readInstalledVersion(this);
		// Runs before super.onCreate, so the script list exists, with every script disabled, by
		// the time the game starts.
		ScriptManagerEx.init();
		super.onCreate(savedInstanceState);
	}
}
