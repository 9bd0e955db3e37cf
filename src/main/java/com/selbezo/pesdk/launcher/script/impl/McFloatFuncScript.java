/*
 * Always enabled after init. It asks the launcher runtime to save the death position when the
 * player dies, and on each mob tick it applies a move queued in the shared RolePosition.
 */
package com.selbezo.pesdk.launcher.script.impl;

import com.selbezo.pesdk.launcher.LauncherManager;
import com.selbezo.pesdk.launcher.impl.LauncherRuntimeImpl;
import com.selbezo.pesdk.launcher.script.ScriptTemplateSupport;
import com.selbezo.pesdk.mcfloat.model.RolePosition;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkd.mcpelauncher.ScriptManagerD;

/**
 * 辅助脚本实现
 */
public class McFloatFuncScript extends ScriptTemplateSupport{
	
	public  static  final String SCRIPT_NAME="McFloatFuncScript";
	
	public int timeTickCount=0;
	
	public String getName() {
		return SCRIPT_NAME;
	}
	
	@Override
	public void init() {
		super.init();
		//设置为有效
		this.enabled=true;
	}

	public void deathHook(int attacker, int entity) {
		long playerId=ScriptManager.nativeGetPlayerEnt();
		if(entity ==playerId){ //如果是自己
			LauncherManager.getInstance().getLauncherRuntime().saveDeathPosition();
		}
		
	}

	public void deathHook(long attacker, long entity) {
		long playerId=ScriptManager.nativeGetPlayerEnt();
		if(entity ==playerId){ //如果是自己
			LauncherManager.getInstance().getLauncherRuntime().saveDeathPosition();
		}
	}

	public void mobTick() {
		// 执行setPlayerPos排队的移动
		RolePosition rp = LauncherRuntimeImpl.shareRolePosition();
		// The flag is cleared after the move so a queued position is applied only once.
		if(rp.updateFlag){
			ScriptManagerD.nativeSetPosition(ScriptManager.nativeGetPlayerEnt(), rp.dest_x, rp.dest_y, rp.dest_z);
			rp.updateFlag=false;
		}
		// Counts from 0 up to 21 and resets on the next tick, a cycle of 22 ticks. Nothing in this
		// class reads the count.
		if(timeTickCount>20){ //每1秒里进行一次
			timeTickCount=0;
		}else{
			timeTickCount++;
		}
	}

}
