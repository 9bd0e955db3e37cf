/*
 * Base for scripts that ScriptManagerEx keeps in a fixed list and drives from the game's hooks;
 * every hook is empty until a subclass overrides it.
 */
package com.selbezo.pesdk.launcher.script;

/**
 * 内部脚本基类: the game's hooks reach an internal script through ScriptManagerEx while it is
 * enabled. Each hook does nothing until a script overrides it.
 */
public abstract class ScriptTemplateSupport {

	/**
	 * Starts false, so ScriptManagerEx skips a new script's hooks until enableInternalScript sets
	 * this flag.
	 */
	public boolean enabled = false;

	public void init() {
	}

	/**
	 * ScriptManagerEx looks a script up by comparing this name with equals, so each script needs a
	 * distinct name.
	 */
	public abstract String getName();

	public void deathHook(int attacker, int entity) {
	}

	public void deathHook(long attacker, long entity) {
	}

	public void attackHook(long attacker, long victim) {
	}

	public void mobTick() {
	}

	public void leaveGame() {
	}
}
