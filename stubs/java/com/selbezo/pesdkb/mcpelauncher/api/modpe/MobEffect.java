/*
 * Stand-in for the launcher core's ModPE effect table, not rebuilt here: the game's effect names
 * and their ids.
 */
package com.selbezo.pesdkb.mcpelauncher.api.modpe;

import java.util.HashMap;
import java.util.Map;

public class MobEffect {
    public static final Map<String, Integer> effectNameToIdMap = new HashMap<>();

    static {
        String[] names = {"movementSpeed", "movementSlowdown", "digSpeed", "digSlowdown", "damageBoost",
                "heal", "harm", "jump", "confusion", "regeneration", "damageResistance", "fireResistance",
                "waterBreathing", "invisibility", "blindness", "nightVision", "hunger", "weakness", "poison",
                "wither", "healthBoost", "absorption", "saturation"};
        for (int i = 0; i < names.length; i++) {
            effectNameToIdMap.put(names[i], i + 1);
        }
    }
}
