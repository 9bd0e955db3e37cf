/*
 * Holds an armour slot's item id and enchantment data; reset empties the slot.
 */
package com.selbezo.pesdk.mcfloat.model;

/**
 * 盔甲槽里的装备
 */
public class ArmorItem {
	public int id;
	public int[] enchantData;

	public void reset() {
		id = 0;
		enchantData = null;
	}
}
