/*
 * Internal script that, on each game tick while enabled, puts a 20-tick speed effect at level 1 on
 * the player. The effect is renewed before it can run out.
 * ScriptManagerEx.dtResetSprintRunInternal removes it.
 */
package com.selbezo.pesdk.launcher.script.impl;

import com.selbezo.pesdk.launcher.script.ScriptTemplateSupport;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

/**
 * 疾跑: keeps the speed effect on the player while enabled.
 */
public class SprintRunScript extends ScriptTemplateSupport {

	public static final String SCRIPT_NAME = "SprintRunScript";
	public static final int SPEED_EFFECT = 1;

	public String getName() {
		return SCRIPT_NAME;
	}

	@Override
	public void mobTick() {
		// A second of speed, renewed on every tick.
		ScriptManager.nativeMobAddEffect(ScriptManager.nativeGetPlayerEnt(), SPEED_EFFECT, 20, 1, false, false);
	}
}
