/*
 * Puts one item stack into the running game's inventory by passing id, count and damage to the
 * native call and returning its result.
 */
package com.selbezo.pesdk.mcfloat.func;

import com.selbezo.pesdkd.mcpelauncher.ScriptManagerD;

public class DtItemInventory {

	/**
	 * 添加物品到游戏背包. type and node label the item in the helper's list; the game needs
	 * neither. True when the bag had room.
	 */
	public static boolean addItemNode(int type, int id, int count, int damage, int node) {
		return ScriptManagerD.nativeAddItemInventory(id, count, damage, null);
	}
}
