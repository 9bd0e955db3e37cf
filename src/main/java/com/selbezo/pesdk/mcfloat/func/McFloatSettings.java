/*
 * Static flags and values shared by the float window and the game code; all start false or zero,
 * and nothing here resets them.
 */
package com.selbezo.pesdk.mcfloat.func;

/**
 * 浮窗设置: the options the float window has set, and flags raised while one is applied.
 */
public class McFloatSettings {
	public static boolean bUpdateGameTime = false;
	public static int nOptionGameTime = 0;
	public static boolean bUpdateFlyMode = false;
	public static boolean bOptionCanFly = false;
	public static boolean bOptionPlayerInvincible = false;
}
