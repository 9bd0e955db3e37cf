/*
 * Looks up the installed game package and keeps its parsed version in the static mcv, which
 * McLauncherActivity refreshes on every game start.
 */
package com.selbezo.pesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 已安装的Minecraft PE
 */
public class McInstallInfoUtil {
	public static final String MC_PACKAGE = "com.mojang.minecraftpe";

	/** The installed game's version; null when it is not installed. */
	public static LauncherMcVersion mcv = null;

	public static void readInstalledVersion(Context context) {
		try {
			mcv = new LauncherMcVersion(context.getPackageManager().getPackageInfo(MC_PACKAGE, 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// Only a missing package is caught; a malformed version name still throws from the
			// parser.
			mcv = null;
		}
	}
}
