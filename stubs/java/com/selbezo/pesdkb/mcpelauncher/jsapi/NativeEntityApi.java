/*
 * Stand-in for the launcher core's entity script API, not rebuilt here: the ids of the world's
 * entities.
 */
package com.selbezo.pesdkb.mcpelauncher.jsapi;

import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

public class NativeEntityApi {
    public static long[] getAll() {
        return ScriptManager.world.entities.keySet().stream().mapToLong(Long::longValue).toArray();
    }
}
