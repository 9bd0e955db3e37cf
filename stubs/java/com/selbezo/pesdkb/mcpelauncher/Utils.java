/*
 * Stand-in for the launcher core's utilities, not rebuilt here: the game's font colour code.
 */
package com.selbezo.pesdkb.mcpelauncher;

public class Utils {
    public static String TYPE_CODE = null;
}
