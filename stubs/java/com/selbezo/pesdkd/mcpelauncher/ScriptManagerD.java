/*
 * Stand-in for the launcher core's second bridge to the game (Minecraft PE), not rebuilt here.
 * Each native… method is a plain static method on the one in-memory world of ScriptManager.
 */
package com.selbezo.pesdkd.mcpelauncher;

import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager.Slot;

import java.util.Arrays;

import static com.selbezo.pesdkb.mcpelauncher.ScriptManager.entity;
import static com.selbezo.pesdkb.mcpelauncher.ScriptManager.world;

public class ScriptManagerD {

    public static void nativeSetReSpawnPos(float x, float y, float z) {
        world.respawn = new float[] {x, y, z};
    }

    public static int nativeGetReSpawnPos(int index) {
        return (int) world.respawn[index];
    }

    public static void nativePlayerJump() {
        entity(world.player).y += 1;
    }

    public static void nativeSetPosition(long id, float x, float y, float z) {
        entity(id).x = x;
        entity(id).y = y;
        entity(id).z = z;
    }

    public static float nativeGetEntityLoc(long id, int index) {
        return ScriptManager.coordinate(entity(id), index);
    }

    public static String nativeGetPlayerName(long id) {
        return entity(id).name;
    }

    /** Into the first empty bag slot; null when the bag is full. */
    private static Slot addToBag(int id, int count, int damage, String name) {
        for (Slot slot : world.bag) {
            if (slot.id == 0) {
                slot.id = id;
                slot.count = count;
                slot.data = damage;
                slot.name = name;
                return slot;
            }
        }
        return null;
    }

    public static boolean nativeAddItemInventory(int id, int count, int damage, String name) {
        return addToBag(id, count, damage, name) != null;
    }

    public static void nativeAddEnchantItemInventory(int id, int count, int damage, int[] enchants, int length, String name) {
        Slot slot = addToBag(id, count, damage, name);
        if (slot != null) {
            slot.enchants = Arrays.copyOf(enchants, length);
        }
    }

    public static String nativeGetInventoryCustomName(int slot) {
        return world.bag[slot].name;
    }

    /** type: 0 bag, 1 armour */
    public static int[] nativeGetSlotInventoryEnchants(int type, int slot) {
        return (type == 0 ? world.bag : world.armor)[slot].enchants;
    }

    public static void nativeSetArmorSlotEnchants(int slot, int id, int damage, int[] enchants, int length) {
        ScriptManager.nativeSetArmorSlot(slot, id, damage);
        world.armor[slot].enchants = Arrays.copyOf(enchants, length);
    }

    public static void nativeSetWeather(int type, float level) {
        world.weatherType = type;
        world.weatherLevel = level;
    }

    public static void nativeSetTimeStop(int time) {
        world.timeStop = time;
    }

    public static boolean nativeGetGuiHideStatus() {
        return world.guiHidden;
    }

    public static void nativeChangeGuiHideStatus() {
        world.guiHidden = !world.guiHidden;
    }

    public static void nativeEnableFlyButton(boolean show) {
        world.flyButton = show;
    }

    public static void nativeSetGameMode(int gameMode) {
        world.gameMode = gameMode;
    }

    public static int nativeGetGameMode() {
        return world.gameMode;
    }

    public static void nativeSetGameTime(int time) {
        world.gameTime = time;
    }

    public static boolean nativeGetCanFly() {
        return world.canFly;
    }

    public static void nativeSetCanFly(boolean canFly) {
        world.canFly = canFly;
    }

    public static void nativeSetInvincible(boolean invincible) {
        world.invincible = invincible;
    }

    public static int nativeGetPlayerLevel() {
        return world.level;
    }

    public static void nativeSetPlayerLevel(int level) {
        world.level = level;
    }

    public static int nativeGetGuiScale() {
        return world.guiScale;
    }

    public static void nativeSetGuiScale(int guiScale) {
        world.guiScale = guiScale;
    }

    /** isCurrent: for this view only; the stand-in has one view. */
    public static void nativeSetFov(float fov, boolean isCurrent) {
        world.fov = fov;
    }
}
