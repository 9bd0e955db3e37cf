/*
 * Connects the float window to the game. It owns the internal script list, forwards the game's
 * hooks to the enabled scripts, and wraps the native inventory and player calls. init must run
 * before the hooks fire, and all state here is static and shared by the whole process. The bag is
 * replaced in two steps: the caller stores a list with setUserBagList and raises
 * setBagRefreshFlag, and the next mobTick clears every slot and writes that list in on the game's
 * tick.
 */
package com.selbezo.pesdk.mcfloat.func;

import com.selbezo.pesdk.launcher.script.ScriptTemplateSupport;
import com.selbezo.pesdk.launcher.script.impl.DeathNoDropScript;
import com.selbezo.pesdk.launcher.script.impl.McFloatFuncScript;
import com.selbezo.pesdk.launcher.script.impl.PotionAttackScript;
import com.selbezo.pesdk.launcher.script.impl.SprintRunScript;
import com.selbezo.pesdk.mcfloat.model.BagItem;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkd.mcpelauncher.ScriptManagerD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * 浮窗到游戏的桥: the game's natives the float window uses, the launcher's scripts, and the internal
 * scripts that the game's hooks drive.
 */
public class ScriptManagerEx {

	/**
	 * Only slots 0 to 44 are read or cleared; higher slot indexes are never touched.
	 */
	private static final int INVENTORY_SLOT_MAX = 45;
	/**
	 * Hooks run in the order init adds the scripts, with McFloatFuncScript first.
	 */
	private static final List<ScriptTemplateSupport> internalScripts = new ArrayList<ScriptTemplateSupport>();
	/**
	 * Keeps the caller's list itself rather than a copy, so changes the caller makes before the
	 * next tick still reach the game.
	 */
	private static List<BagItem> userBagList = new ArrayList<BagItem>();
	private static boolean bagRefreshFlag = false;

	/**
	 * 创建内部脚本, once for each game start.
	 */
	public static void init() {
		// Clearing first means each game start gets fresh script objects, so every enabled flag
		// goes back to false.
		internalScripts.clear();
		internalScripts.add(new McFloatFuncScript());
		internalScripts.add(new DeathNoDropScript());
		internalScripts.add(new PotionAttackScript());
		internalScripts.add(new SprintRunScript());
		for (ScriptTemplateSupport script : internalScripts) {
			script.init();
		}
	}

	/**
	 * Linear search by name that returns the first match, or null for an unknown name.
	 */
	private static ScriptTemplateSupport getInternalScript(String name) {
		for (ScriptTemplateSupport script : internalScripts) {
			if (script.getName().equals(name)) {
				return script;
			}
		}
		return null;
	}

	public static void enableInternalScript(String name, boolean enable) {
		ScriptTemplateSupport script = getInternalScript(name);
		// An unknown name is ignored without error.
		if (script != null) {
			script.enabled = enable;
		}
	}

	public static boolean isInternalScriptEnabled(String name) {
		ScriptTemplateSupport script = getInternalScript(name);
		return script != null && script.enabled;
	}

	public static void enableScript(String name) {
		setScriptEnabled(name, true);
	}

	public static void disableScript(String name) {
		setScriptEnabled(name, false);
	}

	/**
	 * Works on the launcher's loaded game scripts, not the internal list. An IOException is only
	 * printed, so the caller cannot tell the change failed.
	 */
	private static void setScriptEnabled(String name, boolean enabled) {
		try {
			ScriptManager.setEnabled(name, enabled);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 游戏钩子: each runs the same hook of every enabled internal script

	private static void runEnabled(Consumer<ScriptTemplateSupport> hook) {
		for (ScriptTemplateSupport script : internalScripts) {
			// The flag is checked on every hook, so enabling or disabling a script takes effect at
			// the next hook without another init.
			if (script.enabled) {
				hook.accept(script);
			}
		}
	}

	public static void deathHook(long attacker, long entity) {
		runEnabled(script -> script.deathHook(attacker, entity));
	}

	public static void attackHook(long attacker, long victim) {
		runEnabled(script -> script.attackHook(attacker, victim));
	}

	/**
	 * Applies a raised bag refresh first, then the scripts' ticks.
	 */
	public static void mobTick() {
		// The refresh runs before the scripts' ticks, so those ticks already see the new bag. The
		// flag is lowered afterwards, so one raised flag gives one refresh.
		if (bagRefreshFlag) {
			refreshGameBag();
			bagRefreshFlag = false;
		}
		runEnabled(ScriptTemplateSupport::mobTick);
	}

	public static void leaveGame() {
		runEnabled(ScriptTemplateSupport::leaveGame);
	}

	// 背包

	public static List<BagItem> getGameBagList() {
		// Builds a new list on each call. A slot is included only when its id, field 0, is above
		// zero; field 1 is data and field 2 is count. Example: a slot with five of item 280, data
		// 2, gives a BagItem with id 280, data 2 and count 5.
		List<BagItem> bagList = new ArrayList<BagItem>();
		for (int i = 0; i < INVENTORY_SLOT_MAX; i++) {
			int id = ScriptManager.nativeGetSlotInventory(i, 0);
			if (id > 0) {
				BagItem item = new BagItem();
				item.setId(id);
				item.setData(ScriptManager.nativeGetSlotInventory(i, 1));
				item.setCount(ScriptManager.nativeGetSlotInventory(i, 2));
				item.setName(ScriptManagerD.nativeGetInventoryCustomName(i));
				item.setEnchantData(ScriptManagerD.nativeGetSlotInventoryEnchants(0, i));
				bagList.add(item);
			}
		}
		return bagList;
	}

	public static void setUserBagList(List<BagItem> bagList) {
		userBagList = bagList;
	}

	public static void setBagRefreshFlag(boolean refresh) {
		bagRefreshFlag = refresh;
	}

	/**
	 * 用户背包列表替换游戏背包
	 */
	private static void refreshGameBag() {
		// Every slot is emptied first, so the bag ends up holding only the items in userBagList.
		for (int i = 0; i < INVENTORY_SLOT_MAX; i++) {
			ScriptManager.nativeClearSlotInventory(i);
		}
		for (BagItem item : userBagList) {
			int[] enchantData = item.getEnchantData();
			// A null or empty enchantment array takes the plain add, which carries no
			// enchantments.
			if (enchantData != null && enchantData.length > 0) {
				ScriptManagerD.nativeAddEnchantItemInventory(item.getId(), item.getCount(), item.getData(), enchantData, enchantData.length, item.getName());
			} else {
				ScriptManagerD.nativeAddItemInventory(item.getId(), item.getCount(), item.getData(), item.getName());
			}
		}
	}

	// 游戏数值, each on to the game

	public static void dtPlayerJump() {
		ScriptManagerD.nativePlayerJump();
	}

	/**
	 * option is not passed on; only gameMode reaches the game.
	 */
	public static void dtSetGameMode(int gameMode, boolean option) {
		ScriptManagerD.nativeSetGameMode(gameMode);
	}

	public static int dtGetGameMode() {
		return ScriptManagerD.nativeGetGameMode();
	}

	public static void dtSetGameTime(int gameTime) {
		ScriptManagerD.nativeSetGameTime(gameTime);
	}

	public static boolean dtGetCanFly() {
		return ScriptManagerD.nativeGetCanFly();
	}

	public static void dtSetCanFly(boolean canFly) {
		ScriptManagerD.nativeSetCanFly(canFly);
	}

	public static void dtSetPlayInvinciable(boolean invincible) {
		ScriptManagerD.nativeSetInvincible(invincible);
	}

	public static int dtGetPlayerLevel() {
		return ScriptManagerD.nativeGetPlayerLevel();
	}

	public static void dtSetPlayerLevel(int level) {
		ScriptManagerD.nativeSetPlayerLevel(level);
	}

	public static int dtGetGuiScale() {
		return ScriptManagerD.nativeGetGuiScale();
	}

	public static void dtSetGuiScale(int guiScale) {
		ScriptManagerD.nativeSetGuiScale(guiScale);
	}

	public static void dtSetFov(float fov, boolean isCurrent) {
		ScriptManagerD.nativeSetFov(fov, isCurrent);
	}

	/**
	 * 关闭内部疾跑, and take its speed effect off the player.
	 */
	public static void dtResetSprintRunInternal() {
		// Disabling comes first, so the next tick does not put the effect straight back.
		enableInternalScript(SprintRunScript.SCRIPT_NAME, false);
		ScriptManager.nativeMobRemoveEffect(ScriptManager.nativeGetPlayerEnt(), SprintRunScript.SPEED_EFFECT);
	}
}
