/*
 * Fills one fixed list of negative potion effects once, when the class loads; every entry keeps
 * the default level of zero.
 */
package com.selbezo.pesdk.mcfloat.func;

import com.selbezo.pesdk.mcfloat.model.PotionItem;

import java.util.ArrayList;
import java.util.List;

public class DtPotion {

	/** 负面效果: slowness, mining fatigue, instant damage, nausea, blindness, hunger, weakness, poison, wither */
	public static final List<PotionItem> negativeList = new ArrayList<PotionItem>();

	static {
		for (int id : new int[] { 2, 4, 7, 9, 15, 17, 18, 19, 20 }) {
			PotionItem potionItem = new PotionItem();
			potionItem.id = (short) id;
			negativeList.add(potionItem);
		}
	}
}
