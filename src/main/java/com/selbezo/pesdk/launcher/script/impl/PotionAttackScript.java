/*
 * Internal script that puts every stored attack potion on any entity the player hits. Potions live
 * in two static maps keyed by effect id, one for positive and one for negative effects, so all
 * instances share them. The runtime fills the maps from outside, and it may shorten the duration
 * or empty one or both maps.
 */
package com.selbezo.pesdk.launcher.script.impl;

import com.selbezo.pesdk.launcher.script.ScriptTemplateSupport;
import com.selbezo.pesdk.mcfloat.model.PotionItem;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 药水攻击: a mob the player hits gets every attack potion.
 */
public class PotionAttackScript extends ScriptTemplateSupport {

	public static final String SCRIPT_NAME = "PotionAttackScript";

	/** effect id → potion, by type: 1 positive, 2 negative */
	public static Map<Integer, PotionItem> positivePotionItems = new HashMap<Integer, PotionItem>();
	/**
	 * Keying by effect id means adding the same id twice keeps only the later potion's level.
	 */
	public static Map<Integer, PotionItem> negativePotionItems = new HashMap<Integer, PotionItem>();

	/** 药水持续时间, in game ticks */
	private static int duration = 600;

	public String getName() {
		return SCRIPT_NAME;
	}

	/**
	 * An effect is kept under one type only: drops the id from the other type's map.
	 */
	public static void removeConflictPotion(int potionType, int effectID) {
		// Example: removeConflictPotion(2, 5) drops effect 5 from the positive map, so only the
		// negative entry for 5 remains. Any type other than 1 or 2 removes nothing.
		if (potionType == 1) {
			negativePotionItems.remove(effectID);
		} else if (potionType == 2) {
			positivePotionItems.remove(effectID);
		}
	}

	public static void changeDuration(int time) {
		duration = time;
	}

	public static void clearAllPotions() {
		positivePotionItems.clear();
		negativePotionItems.clear();
	}

	public static void clearAllNegativePotions() {
		negativePotionItems.clear();
	}

	@Override
	public void attackHook(long attacker, long victim) {
		// Only hits made by the player count; a mob hitting the player gets no effects.
		if (attacker != ScriptManager.nativeGetPlayerEnt()) {
			return;
		}
		// Positive effects are applied before negative ones. If the same id were somehow in both
		// maps, the negative entry would be applied last.
		for (Map<Integer, PotionItem> potions : Arrays.asList(positivePotionItems, negativePotionItems)) {
			for (PotionItem potion : potions.values()) {
				// Each effect lasts the shared duration, 600 ticks unless changeDuration set
				// another value, and uses the potion's own level.
				ScriptManager.nativeMobAddEffect(victim, potion.id, duration, potion.level, false, true);
			}
		}
	}
}
