/*
 * Returns the current world's folder name exactly as ScriptManager.worldDir holds it.
 */
package com.selbezo.pesdk.mcfloat.func;

import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

public class DtContextHelper {

	/**
	 * 当前游戏存档的文件夹名
	 */
	public static String getGameWorldDir() {
		return ScriptManager.worldDir;
	}
}
