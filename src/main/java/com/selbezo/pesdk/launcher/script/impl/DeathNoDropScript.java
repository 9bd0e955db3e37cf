/*
 * Keeps the player's inventory, armor and level across a death. A death hook for the player's own
 * entity snapshots all 45 inventory slots and 4 armor slots into preallocated holders, empties
 * them in the game and stores the level. Later, mobTick sees health above zero, clears the die
 * flag and writes everything back. init must run first to create the holders, and leaving the game
 * resets them so a pending restore is dropped.
 */
package com.selbezo.pesdk.launcher.script.impl;

import com.selbezo.pesdk.launcher.script.ScriptTemplateSupport;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;
import com.selbezo.pesdk.mcfloat.model.ArmorItem;
import com.selbezo.pesdk.mcfloat.model.BagItem;
import com.selbezo.pesdk.util.LauncherMcVersion;
import com.selbezo.pesdk.util.McInstallInfoUtil;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkd.mcpelauncher.ScriptManagerD;

import java.util.ArrayList;
import java.util.List;

public class DeathNoDropScript extends ScriptTemplateSupport{
	
	/**
	 * Set when the player dies and cleared by mobTick once the player has health again, or on
	 * leaving the game, so each death is restored at most once.
	 */
	private boolean die=false;
	/**
	 * One reusable holder per inventory slot, indexed by slot number. init fills the list once and
	 * each save resets the holder first, so the list stays at 45 entries.
	 */
	private List<BagItem> inventory = new ArrayList<BagItem>();
	private List<ArmorItem> armorSlotList = new ArrayList<ArmorItem>(4);
	private int playerLevel=0;
	
	/**
	 * Enchantments are read and written only when init finds major 0, minor 12 and beta 9 or
	 * higher, or beta 0. For example, 0.12 beta 8 or any 0.13 build saves items without
	 * enchantments.
	 */
	private boolean hasEnchantFunc=false;
	public static final String SCRIPT_NAME="DeathNoDropScript";
	
	
	private static final int INVENTORY_SLOT_MAX=45;
	private static final int ARMOR_SLOT_MAX=4;
	
	
	@Override
	public void init() {
		super.init();
		int i=0;
		for (i = 0; i < INVENTORY_SLOT_MAX; i++) { //装备的第一个slot是0
			inventory.add(new BagItem());
		}
		for (i = 0; i < ARMOR_SLOT_MAX; i++) {//装备的第一个slot是0
			armorSlotList.add(new ArmorItem());
		}
		
		LauncherMcVersion mcv=McInstallInfoUtil.mcv;
		if(mcv!=null){
			if(mcv.getMajor()==0 && mcv.getMinor()==12){
				if(mcv.getBeta()>=9 || mcv.getBeta()==0){
					hasEnchantFunc=true;
				}
			}
		}
		
	}

	public String getName() {
		return SCRIPT_NAME;
	}

	/**
	 * Does the same as the long overload for hooks that pass int entity ids, after casting the
	 * player id to int. die is set before the snapshot so the next mobTick can restore it.
	 */
	public void deathHook(int attacker, int entity) {
		int player = (int) ScriptManager.nativeGetPlayerEnt();
		if (entity == player) {
			die = true;
			saveInventory();
			saveArmorList();
			savePlayerLevel();
		}
		
	}

	public void deathHook(long attacker, long entity) {
		long player = ScriptManager.nativeGetPlayerEnt();
		if (entity == player) {
			die = true;
			saveInventory();
			saveArmorList();
			savePlayerLevel();
		}
		
	}

	public void mobTick() {
		if(!enabled || !die){
			return;
		}
			// Restores only once the respawned player has health above zero. die is cleared first
			// so later ticks do not add the items a second time.
			long player = ScriptManager.nativeGetPlayerEnt();
			int  health = ScriptManager.nativeGetMobHealth(player);
			if(health>0){
				die =false;
				restoreInventory();
				restoreArmorList();
				restorePlayerLevel();
			}
	}

	
	
	public void leaveGame() {
		clearAll();
	}
	/**
	 * 清除所有保存的背包，盔甲，玩家等级信息
	 */
	private void clearAll(){
		for (BagItem bi : inventory) {
			bi.reset();
		}
		for (ArmorItem ai : armorSlotList) {
			ai.reset();
		}
		// -1 marks that no level is saved, and a death left before respawning is not restored.
		playerLevel=-1;
		die=false;
	}

	/**
	 * 记录背包内的物品信息，并清空背包
	 */
	private void saveInventory() {
		for (int i = 0; i < INVENTORY_SLOT_MAX; i++) { //装备的第一个slot是0
			BagItem item = inventory.get(i);
			item.reset();
			// The second argument selects the field read: 0 gives the id, 1 the data value and 2
			// the count. An id of 0 or less leaves the holder reset, so the slot is skipped on
			// restore.
			int id = ScriptManager.nativeGetSlotInventory(i, 0);
			if(id>0){
				item.setId(id);
				item.setData(ScriptManager.nativeGetSlotInventory(i, 1));
				item.setCount(ScriptManager.nativeGetSlotInventory(i, 2));
				String name=ScriptManagerD.nativeGetInventoryCustomName(i);
				if(name!=null && name.trim().length()>0){
					item.setName(name); //设置自定义背包名字
				}
				if(hasEnchantFunc){
					int[] enchantData=ScriptManagerD.nativeGetSlotInventoryEnchants(0, i);
					if(enchantData!=null && enchantData.length>0){
						item.setEnchantData(enchantData);
					}
				}
				
			}
			// Every slot is cleared, empty or not, so the game holds none of the saved items after
			// the hook.
			ScriptManager.nativeClearSlotInventory(i);
		}
	}

	/**
	 * 恢复背包物品
	 */
	private void restoreInventory() {
		for (int i = 0; i < INVENTORY_SLOT_MAX; i++) { //装备的第一个slot是0
			BagItem item = inventory.get(i);
			// Items go back through add calls that take no slot index, so id, count, data, name
			// and enchantments carry over but the slot position does not.
			if(item.getId()>0){
				if(hasEnchantFunc){
					int[] enchantData = item.getEnchantData();
					if (enchantData != null && enchantData.length>0) {
						ScriptManagerD.nativeAddEnchantItemInventory(item.getId(), item.getCount(), item.getData(), enchantData, enchantData.length, item.getName());
					} else {
						ScriptManagerD.nativeAddItemInventory(item.getId(), item.getCount(), item.getData(), item.getName());
					}
				}else{
					ScriptManagerD.nativeAddItemInventory(item.getId(),item.getCount(),item.getData(),item.getName());
				}
			
			}
		}
	}
	
	/**
	 * 记录盔甲信息，并清空盔甲槽
	 */
	private void saveArmorList() {
		for (int i = 0; i < ARMOR_SLOT_MAX; i++) { // 装备的第一个slot是0
			ArmorItem armor = armorSlotList.get(i);
			armor.reset();
			int id = ScriptManager.nativeGetSlotArmor(i, 0);
			if (id > 0) { // 有装备
				armor.id = id;
                if(hasEnchantFunc){
                	// The first argument is 1 here, against 0 in saveInventory, and the armor slot
                	// index is the second.
                	int[] enchantData = ScriptManagerD.nativeGetSlotInventoryEnchants(1, i);
    				if (enchantData != null && enchantData.length>0) {
    					armor.enchantData = enchantData;
    				}
                }
				// Only occupied armor slots are emptied. Just the id and enchantments are kept,
				// and the restore writes 0 as the third value.
				ScriptManager.nativeSetArmorSlot(i, 0, 0);
			}
		}
	}
	
	
	/**
	 * 恢复盔甲信息
	 */
	private void restoreArmorList() {
		for (int i = 0; i < ARMOR_SLOT_MAX; i++) { // 装备的第一个slot是0
			ArmorItem armor = armorSlotList.get(i);
			if (armor.id > 0) { // 有装备
				if(hasEnchantFunc){
					int[] enchantData = armor.enchantData;
					if (enchantData != null && enchantData.length > 0) {
						//参数 i :第几个装备槽
						//参数 armor.id ：装备
						ScriptManagerD.nativeSetArmorSlotEnchants(i, armor.id, 0, enchantData, enchantData.length);
					}else{
						ScriptManager.nativeSetArmorSlot(i, armor.id, 0);
					}
				}else{
					ScriptManager.nativeSetArmorSlot(i, armor.id, 0);
				}
				
			}
		}
	}
	

	/**
	 * 保存玩家等级
	 */
	private void savePlayerLevel() {
		playerLevel = ScriptManagerEx.dtGetPlayerLevel();
	}
	
	/**
	 * 恢复玩家等级
	 */
	private void restorePlayerLevel() {
		// Writes back the level saved at the last death. mobTick calls this only while die is
		// true, so the -1 set by clearAll is never written.
		ScriptManagerEx.dtSetPlayerLevel(playerLevel);
	}

}
