/*
 * Implements the launcher runtime by forwarding each request to static game hooks. These are the
 * native bridges in ScriptManager and ScriptManagerD, the helper layer ScriptManagerEx,
 * McFuncManager and the PotionAttackScript tables. Game time, flying and invincibility also keep
 * their state in static McFloatSettings fields, and their getters read that cached state rather
 * than the game. Teleporting the local player is queued through one shared RolePosition record
 * instead of being applied here. Many native calls are wrapped so failures are swallowed or
 * printed, and a fallback such as false or 0 is returned.
 */
package com.selbezo.pesdk.launcher.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.selbezo.pesdk.launcher.LauncherEventDispatcher;
import com.selbezo.pesdk.launcher.LauncherEventListener;
import com.selbezo.pesdk.launcher.LauncherRuntime;
import com.selbezo.pesdk.launcher.script.impl.PotionAttackScript;
import com.selbezo.pesdk.mcfloat.func.DtContextHelper;
import com.selbezo.pesdk.mcfloat.func.DtItemInventory;
import com.selbezo.pesdk.mcfloat.func.DtLocalStore;
import com.selbezo.pesdk.mcfloat.func.DtPlugin;
import com.selbezo.pesdk.mcfloat.func.DtPotion;
import com.selbezo.pesdk.mcfloat.func.McFloatSettings;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;
import com.selbezo.pesdk.mcfloat.model.BagItem;
import com.selbezo.pesdk.mcfloat.model.PotionItem;
import com.selbezo.pesdk.mcfloat.model.RolePosition;
import com.selbezo.pesdk.mcfloat.util.McFloatUtil;
import com.selbezo.pesdkb.mcpelauncher.ScreenshotHelper;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.Utils;
import com.selbezo.pesdkb.mcpelauncher.api.modpe.MobEffect;
import com.selbezo.pesdkb.mcpelauncher.jsapi.NativeEntityApi;
import com.selbezo.pesdkd.McFuncManager;
import com.selbezo.pesdkd.mcpelauncher.ScriptManagerD;
import com.mojang.minecraftpe.MainActivity;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LauncherRuntimeImpl implements LauncherRuntime{
	/**
	 * Lazily created shared destination record; code reaches it through shareRolePosition so it is
	 * created once, under the RolePosition class lock.
	 */
	private static RolePosition rolePosition = null;
	/**
	 * Reused list returned by getPlayerIds; each call empties and refills this same instance, so a
	 * list obtained earlier changes when getPlayerIds runs again.
	 */
	private static List<Long> allPlayerIds = new ArrayList<Long>();

	/**
	 * Returns the single shared RolePosition, creating it on first call with updateFlag cleared,
	 * so no destination counts as pending until setPlayerPos writes one.
	 */
	public static RolePosition shareRolePosition() {
		synchronized (RolePosition.class) {
			if (rolePosition == null) {
				rolePosition = new RolePosition();
				rolePosition.updateFlag = false;
			}
			return rolePosition;
		}
	}
	
	@Override
	public void init(Context ctx) {
		
	}
	
	@Override
	public void setEventListener(LauncherEventListener listener){
		LauncherEventDispatcher.getInstance().setListener(listener);
	}
	
	@Override
	public Activity getMcActivity(){
		// The activity holder can yield null, in which case the caller gets null as well.
		return MainActivity.currentMainActivity.get();
	}
	
	@Override
	public void showMessage(String content, String tips){
		MainActivity mainActivity = MainActivity.currentMainActivity.get();
		// Skips the message when no activity is available rather than failing.
		if(mainActivity != null){
			mainActivity.mcpePrintf(content, tips);
		}
	}
	
	@Override
	public boolean isRemoteWorld(){
		// Reads the static remote flag kept by ScriptManager; no native call is made.
		return ScriptManager.isRemote;
	}
	
	@Override
	public boolean isLanWorld(){
		return false;
	}
	
	@Override
	public void playerJump(){
		ScriptManagerEx.dtPlayerJump();
	}
	
	@Override
	public void loadScript(File file) throws IOException{
		ScriptManager.loadScript(file);
	}
	
	@Override
	public void loadModPkg(File file) throws IOException{
		
	}
	
	@Override
	public void setParsedScriptState(String scriptName, boolean enabled){
		
	}
	
	@Override
	public void enableScript(String scriptName, boolean enabled){
		// An IOException from the script manager is printed and otherwise ignored, so the caller
		// cannot tell whether the state changed.
		try {
			ScriptManager.setEnabled(scriptName, enabled);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void takeScreenShot(String fileName){
		ScriptManager.takeScreenshot(fileName);
	}
	
	@Override
	public void takeScreenShot(String path, boolean isReportBack){
		ScriptManager.takeScreenshotWithCallBack(path, isReportBack);
	}
	
	@Override
	public void takeScreenShotWithWM(String path, boolean icon, boolean isReportBack){
		ScriptManager.takeScreenshotWithWM(path, icon, isReportBack);
	}
	
	@Override
	public void setGameMode(int gameMode){
		ScriptManagerEx.dtSetGameMode(gameMode, false);
	}
	
	@Override
	public int getGameMode(){
		return ScriptManagerEx.dtGetGameMode();
	}
	
	@Override
	public void setGameTime(int gameTime){
		// The update flag is raised only while the new time is stored and pushed to the game, then
		// lowered again.
		McFloatSettings.bUpdateGameTime = true;
		// 时间设置
		McFloatSettings.nOptionGameTime = gameTime;
		ScriptManagerEx.dtSetGameTime(gameTime);
		McFloatSettings.bUpdateGameTime = false;
	}
	
	@Override
	public int getGameTime(){
		// Returns the last value stored by setGameTime, not a time read back from the game, so it
		// can differ from the live world time.
		return McFloatSettings.nOptionGameTime;
	}
	
	@Override
	public boolean setPlayerPos(float x, float y, float z){
		boolean success = false;
		// The origin (0, 0, 0) counts as no target: the call returns false and leaves the shared
		// record untouched. Any other point is written as the destination and marked pending
		// through updateFlag; the player is not moved by this method.
		if(x != 0 || y != 0 || z != 0){
			RolePosition rp = shareRolePosition();
			rp.dest_x = x;
			rp.dest_y = y;
			rp.dest_z = z;
			rp.updateFlag = true;
			
			success = true;
		}
		
		return success;
	}
	
	@Override
	public float getPlayerLoc(int index){
		return ScriptManager.nativeGetPlayerLoc(index);
	}
	
	@Override
	public boolean setRespawnPos(float x, float y, float z){
		boolean success = false;
		try {
			// Success means only that the native call returned without an exception; any exception
			// is swallowed.
			ScriptManagerD.nativeSetReSpawnPos(x, y, z);
			success = true;
		} catch (Exception e) {
		}
		
		return success;
	}
	
	@Override
	public int getRespawnLoc(int index){
		// Falls back to 0 when the native read throws, which a caller cannot tell apart from a
		// real coordinate of 0.
		int value = 0;
		try {
			value = ScriptManagerD.nativeGetReSpawnPos(index);
		} catch (Exception e) {
		}
		
		return value;
	}
	
	@Override
	public void enableCanFly(boolean enable){
		McFloatSettings.bUpdateFlyMode = true;
		McFloatSettings.bOptionCanFly = enable;
		// The game is changed only when its current fly state differs from the requested one, and
		// only inside the bUpdateFlyMode window.
		if(ScriptManagerEx.dtGetCanFly() != McFloatSettings.bOptionCanFly){
			ScriptManagerEx.dtSetCanFly(McFloatSettings.bOptionCanFly);
		}
		McFloatSettings.bUpdateFlyMode = false;
	}
	
	@Override
	public boolean isPlayerCanFly(){
		// Reports the cached option set by enableCanFly, not the live game state.
		return McFloatSettings.bOptionCanFly;
	}
	
	@Override
	public void enablePlayerInvincible(boolean enable){
		// The cached option is written before the game is updated, so isPlayerInvincible reports
		// the request even if the native call fails.
		McFloatSettings.bOptionPlayerInvincible = enable;
		ScriptManagerEx.dtSetPlayInvinciable(enable);
	}
	
	@Override
	public boolean isPlayerInvincible(){
		return McFloatSettings.bOptionPlayerInvincible;
	}
	
	@Override
	public void enableShowBlood(boolean enable){
		// Toggles a bundled script by its file name; the name must match the script manager's
		// entry exactly.
		if (enable) {
			ScriptManagerEx.enableScript("生物显血_0.10.js");
		}else{
			ScriptManagerEx.disableScript("生物显血_0.10.js");

		}
	}
	
	@Override
	public void enableMiniMap(boolean enable){
		if (enable) {
			ScriptManagerEx.enableScript("小地图_0.10.js");
		}else{
			ScriptManagerEx.disableScript("小地图_0.10.js");
		}
	}
	
	@Override
	public void enableDeathNoDrop(boolean enable){
		// Internal scripts are addressed by name; isDeathNoDropEnabled reads the state back with
		// the same string.
		ScriptManagerEx.enableInternalScript("DeathNoDropScript", enable);
	}
	
	@Override
	public boolean isDeathNoDropEnabled(){
		return ScriptManagerEx.isInternalScriptEnabled("DeathNoDropScript");
	}
	
	@Override
	public void enableSprintRunInternal(boolean enable){
		ScriptManagerEx.enableInternalScript("SprintRunScript", enable);
	}
	
	@Override
	public boolean isSpringRunInternalEnabled(){
		return ScriptManagerEx.isInternalScriptEnabled("SprintRunScript");
	}
	
	@Override
	public void enableSprintRunDoubleClick(boolean enable){
		// 双击前W奔跑
		try {
			// Any Throwable from the toggle is swallowed here, including errors, whereas
			// resetSprintRunDoubleClick catches only Exception.
			McFuncManager.setSprintRun(enable);
		} catch (Throwable t) {
		}
	}
	
	@Override
	public void resetSprintRunDoubleClick(){
		try {
			McFuncManager.setSprintRun(false);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void resetSprintRunInternal(){
		ScriptManagerEx.dtResetSprintRunInternal();
	}
	
	@Override
	public void removePlayerEffect(int potion){
		try {
			// The local player's entity id is fetched again on each call; any failure is ignored
			// without output.
			long playerID = ScriptManager.nativeGetPlayerEnt();
			// 清除对应效果
			ScriptManager.nativeMobRemoveEffect(playerID, potion);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void removePlayerAllEffect(){
		try {
			long playerID = ScriptManager.nativeGetPlayerEnt();
			// 清除所有效果
			ScriptManager.nativeMobRemoveAllEffects(playerID);
		} catch (Exception e) {
		}
	}
	
	@Override
	public Integer getEffectIdByName(String name){
		// Returns null for a name missing from the map, so callers must check before unboxing the
		// result.
		return MobEffect.effectNameToIdMap.get(name);
	}
	
	@Override
	public void setPlayerLevel(int playerLevel){
		ScriptManagerEx.dtSetPlayerLevel(playerLevel);
	}
	
	@Override
	public int getPlayerLevel(){
		return ScriptManagerEx.dtGetPlayerLevel();
	}
	
	@Override
	public void setGuiScale(int guiScale){
		ScriptManagerEx.dtSetGuiScale(guiScale);
	}
	
	@Override
	public int getGuiScale(){
		return ScriptManagerEx.dtGetGuiScale();
	}
	
	@Override
	public void addEnchantItemInventory(int id, int damage, int[] enchantId){
		try {
			// Adds exactly one item. The enchantment count is taken from the array length, so a
			// null array throws before the native call and the exception is printed.
			ScriptManagerD.nativeAddEnchantItemInventory(id, 1, damage, enchantId, enchantId.length, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void addEnchantItemInventory(int id, int damage, int[] enchantId, int amount){
		try {
			ScriptManagerD.nativeAddEnchantItemInventory(id, amount, damage, enchantId, enchantId.length, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean addItemInventory(int type, int id, int count, int damage){
		return DtItemInventory.addItemNode(type, id, count, damage, 1);
	}
	
	@Override
	public void setFov(float fov, boolean isCurrent){
		ScriptManagerEx.dtSetFov(fov, isCurrent);
	}
	
	@Override
	public void setWeather(int type, float data){
		try {
			ScriptManagerD.nativeSetWeather(type, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setFallWithNoDamage(boolean noDamage){
		
	}
	
	@Override
	public void refreshUserBag(List<BagItem> userBagList){
		// The list is handed over before the refresh flag is raised, so code acting on the flag
		// finds the new list already set.
		ScriptManagerEx.setUserBagList(userBagList);
		ScriptManagerEx.setBagRefreshFlag(true);
	}
	
	@Override
	public List<BagItem> getUserBag(){
		return ScriptManagerEx.getGameBagList();
	}
	
	@Override
	public void saveDeathPosition(){
		// The saved position is keyed by the current world directory, so each world keeps its own
		// value under DIE_POSITION.
		String mMapName = DtContextHelper.getGameWorldDir();
		// 保存角色坐标
		float posX = ScriptManager.nativeGetPlayerLoc(0);
		float posY = ScriptManager.nativeGetPlayerLoc(1);
		float posZ = ScriptManager.nativeGetPlayerLoc(2);

		// Indexes 0, 1 and 2 give x, y and z. Each is rounded half-up to two decimals before
		// formatting, so 10.126 becomes 10.13 and 64.5 stays 64.5.
		float fx = new BigDecimal(posX).setScale(2,
				BigDecimal.ROUND_HALF_UP).floatValue(); // 四舍五入保留2位小数
		float fy = new BigDecimal(posY).setScale(2,
				BigDecimal.ROUND_HALF_UP).floatValue(); // 四舍五入保留2位小数
		float fz = new BigDecimal(posZ).setScale(2,
				BigDecimal.ROUND_HALF_UP).floatValue(); // 四舍五入保留2位小数
		String position = McFloatUtil.getLocationString(fx, fy, fz);
		DtLocalStore.setKeyVar(mMapName,
				"DIE_POSITION", position);
	}
	
	@Override
	public void saveScreenShotBitmap(Bitmap bitmap,String path){
		ScreenshotHelper.saveScreenShortBitmap(bitmap, path);
	}
	
	/**
	 * 获得游戏GUI的显示状态 true -隐藏， false-显示
	 */
	public boolean isHideGameGui() {
		return ScriptManagerD.nativeGetGuiHideStatus();
	}

	/**
	 * 切换游戏GUI的显示状态 隐藏<->显示
	 * 
	 */
	public void changeGameGuiStatus() {
		ScriptManagerD.nativeChangeGuiHideStatus();
	}
	
	@Override
	public DtPlugin getDtPlugin(){
		return DtPluginImpl.getInstance();
	}
	
	@Override
	public void setNoclip(boolean isFly) {
		try {	        			
			long entityId = ScriptManager.nativeGetPlayerEnt();
			// Flying sets the entity size to -1 by -1, and leaving it sets 0.6 by 1.8. The size
			// changes before the flying state, and any Throwable from either step is printed.
			if(isFly)
				ScriptManager.nativeEntitySetSize(entityId, -1f, -1f);
			else
				ScriptManager.nativeEntitySetSize(entityId, 0.6f, 1.8f);
			ScriptManager.nativePlayerSetFlying(isFly);
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
	}
	
	@Override
	public void enableFlyButton(boolean isShow) {
		try {
			ScriptManagerD.nativeEnableFlyButton(isShow);
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
	}
	
	@Override
	public void setGameFontColor(String values) {
	    // Stored in a static field, so the value is shared by every user of Utils.
	    Utils.TYPE_CODE = values;
	}
	
	@Override
	public void addPlayerEffect(int potion, int duration, int level, boolean particle){
		try {
			long playerID = ScriptManager.nativeGetPlayerEnt();
			// The fifth native argument is always false here; only duration, level and the
			// particle flag come from the caller.
			ScriptManager.nativeMobAddEffect(playerID, potion, duration, level, false, particle);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void removePlayerAllNegativeEffect(){
		try {
			long playerID = ScriptManager.nativeGetPlayerEnt();
			// Removes each effect listed in DtPotion.negativeList one at a time; an exception
			// partway through stops the loop and leaves later effects in place.
			for (PotionItem potionItem : DtPotion.negativeList) {
				int potion = potionItem.id;
				ScriptManager.nativeMobRemoveEffect(playerID, potion);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void addAttackPotion(int potionType, int effectID, int effectLvl){
		Map<Integer, PotionItem> addPotionItems = null;
		// Type 1 selects the positive table and type 2 the negative one; any other type returns
		// without changing either table.
		if(potionType == 1) {
			addPotionItems = PotionAttackScript.positivePotionItems;
		}
		else if(potionType == 2) {
			addPotionItems = PotionAttackScript.negativePotionItems;
		}
		else {
			return;
		}
		
		// 移除不兼容的
		PotionAttackScript.removeConflictPotion(potionType, effectID);
		
		// 取已有的，没有则新建
		PotionItem potionItem = addPotionItems.get(effectID);
		if(potionItem == null) {
			potionItem = new PotionItem();
			potionItem.id = (short) effectID;
		}
		potionItem.level = (short) effectLvl;
		addPotionItems.put(effectID, potionItem);
		
	}
	
	@Override
	public void changeAttackPotionDuration(int time){
		PotionAttackScript.changeDuration(time);
	}
	
	@Override
	public void clearAllAttackPotions(){
		PotionAttackScript.clearAllPotions();
	}
	
	@Override
	public void clearAllAttackNegativePotions(){
		PotionAttackScript.clearAllNegativePotions();
	}
	
	@Override
	public void enablePotionAttack(boolean enable){
		ScriptManagerEx.enableInternalScript("PotionAttackScript", enable);
	}
	
	@Override
	public boolean isPotionAttackEnabled(){
		return ScriptManagerEx.isInternalScriptEnabled("PotionAttackScript");
	}
	
	@Override
	public void removeEntityTypeItems(int removeId){
		try {
			// Scans every entity and removes those whose type id equals removeId; an exception
			// aborts the rest of the scan and is printed.
			long[] entities = NativeEntityApi.getAll();
			for (long entity : entities) {
				int entityTypeID = ScriptManager.nativeGetEntityTypeId(entity);
				if (entityTypeID == removeId) {
					ScriptManager.nativeRemoveEntity(entity);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setInventoryCustomName(int slot, String itemName){
	}
	
	@Override
	public String getInventoryCustomName(int slot){
		return null;
	}
	
	@Override
	public void setTimeStop(int time){
		try {
			ScriptManagerD.nativeSetTimeStop(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public List<Long> getPlayerIds(){
		// Recreates the list if the field is null, then refills it from ScriptManager.allplayers.
		if(allPlayerIds == null) {
			allPlayerIds = new ArrayList<Long>();
		}
		
		allPlayerIds.clear();
		allPlayerIds.addAll(ScriptManager.allplayers);
		return allPlayerIds;
	}
	
	@Override
	public String getPlayerName(Long playerId){
		// A null id returns null without calling native code.
		return (playerId==null)?null:ScriptManagerD.nativeGetPlayerName(playerId);
	}
	
	@Override
	public float getRemotePlayerLoc(Long playerId, int coor){
		float pos = 0f;
		try {
			// Returns 0 when the native read throws.
			pos = ScriptManagerD.nativeGetEntityLoc(playerId, coor);
		} catch (Exception e) {
		}
		return pos;
	}
	
	@Override
	public boolean setRemotePlayerPos( Long playerId,float x, float y, float z) {
		boolean suc = false;
		try {
			// Returns true only for a non-null id whose native move did not throw.
			if(playerId != null){
				ScriptManagerD.nativeSetPosition(playerId, x, y, z);
				suc = true;
			}
		} catch (Exception e) {
		}
		
		return suc;
	}
	
	@Override
	public void saveGameData(){
		
	}
	
	@Override
	public void setBlockUpdateForbidden(boolean forbidden){
		
	}
	
	@Override
	public void setExplodeForbidden(boolean forbidden){
		
	}
	
	@Override
	public void revokeBuilding(){
		
	}
	
	@Override
	public void setMaxConnection(int max_connection){
		
	}
	
	@Override
	public long setspawnEntityWithProperties(int type, String skinPath, String name, int maxHealth, int[] armor, int[] equipment, int powered, int isWither, int isTamed){
		return 0;
	}
	
	@Override
	public int getServerMaxConnection(){
		return 0;
	}
	
	@Override
	public void setFastAddItem(boolean bFastAdd){
		
	}
	
	@Override
	public String getTransmute(String name, int type ,int damage){
		return null;
	}
	
	@Override
	public long setspawnEntityWithEnchantProperties(int maxHealth, Object[] argments, int[] armor, Object[] armorEnchant, int[] equipment, int[] equipmentEnchant){
		return 0;
	}
	
	@Override
	public void playMusicBoxSound(Integer value){
		
	}
}
