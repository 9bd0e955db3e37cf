/*
 * Stand-in for the launcher core's script manager and, through it, the game (Minecraft PE), which
 * are not rebuilt here. The game is one small in-memory World; each native… method is a plain
 * static method that reads or writes it.
 */
package com.selbezo.pesdkb.mcpelauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdkb.mcpelauncher.texture.AtlasMeta;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScriptManager {
    public static boolean isRemote = false;
    public static List<Long> allplayers = new ArrayList<>();
    public static AtlasMeta itemsMeta;
    public static AtlasMeta terrainMeta;
    /** the folder of the world being played */
    public static String worldDir = "world";
    /** script name → enabled, for each script the launcher has loaded or enabled */
    public static final Map<String, Boolean> scripts = new HashMap<>();
    public static World world = new World();

    public static class Entity {
        public int type;
        public float x, y, z;
        public int health = 20;
        public float width = 0.6f, height = 1.8f;
        public String name;
        /** effect id → {duration, level} */
        public final Map<Integer, int[]> effects = new HashMap<>();
    }

    public static class Slot {
        public int id, data, count;
        public String name;
        public int[] enchants;
    }

    public static class World {
        public final Map<Long, Entity> entities = new LinkedHashMap<>();
        public final Slot[] bag = new Slot[45];
        public final Slot[] armor = new Slot[4];
        public final long player;
        public int gameMode, level, gameTime, timeStop, weatherType, guiScale = 2;
        public float fov = 70, weatherLevel;
        public float[] respawn = {0, 64, 0};
        public boolean canFly, flying, invincible, guiHidden, flyButton;
        private long nextId = 1;

        public World() {
            for (int i = 0; i < bag.length; i++) bag[i] = new Slot();
            for (int i = 0; i < armor.length; i++) armor[i] = new Slot();
            player = spawn(63, 0, 64, 0);
        }

        public long spawn(int type, float x, float y, float z) {
            Entity entity = new Entity();
            entity.type = type;
            entity.x = x;
            entity.y = y;
            entity.z = z;
            entities.put(nextId, entity);
            return nextId++;
        }
    }

    /** A new world with the local player alone in it. */
    public static void newWorld() {
        world = new World();
        allplayers.clear();
        allplayers.add(world.player);
    }

    public static Entity entity(long id) {
        return world.entities.get(id);
    }

    public static float coordinate(Entity entity, int index) {
        return index == 0 ? entity.x : index == 1 ? entity.y : entity.z;
    }

    public static void loadScript(File file) throws IOException {
        Files.readAllBytes(file.toPath());
        scripts.put(file.getName(), true);
    }

    public static void setEnabled(String name, boolean state) throws IOException {
        scripts.put(name, state);
    }

    // The host reports a screenshot back and draws the watermark; the stand-in only saves it.

    public static void takeScreenshot(String fileName) {
        View view = MainActivity.currentMainActivity.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ScreenshotHelper.saveScreenShortBitmap(bitmap, fileName);
    }

    public static void takeScreenshotWithCallBack(String path, boolean isReportBack) {
        takeScreenshot(path);
    }

    public static void takeScreenshotWithWM(String path, boolean icon, boolean isReportBack) {
        takeScreenshot(path);
    }

    public static long nativeGetPlayerEnt() {
        return world.player;
    }

    public static float nativeGetPlayerLoc(int index) {
        return coordinate(entity(world.player), index);
    }

    public static int nativeGetMobHealth(long id) {
        return entity(id).health;
    }

    public static int nativeGetEntityTypeId(long id) {
        return entity(id).type;
    }

    public static void nativeRemoveEntity(long id) {
        world.entities.remove(id);
    }

    public static void nativeEntitySetSize(long id, float width, float height) {
        entity(id).width = width;
        entity(id).height = height;
    }

    public static void nativePlayerSetFlying(boolean flying) {
        world.flying = flying;
    }

    public static void nativeMobAddEffect(long id, int effect, int duration, int level, boolean ambient, boolean particles) {
        entity(id).effects.put(effect, new int[] {duration, level});
    }

    public static void nativeMobRemoveEffect(long id, int effect) {
        entity(id).effects.remove(effect);
    }

    public static void nativeMobRemoveAllEffects(long id) {
        entity(id).effects.clear();
    }

    /** what: 0 id, 1 data, 2 count */
    public static int nativeGetSlotInventory(int slot, int what) {
        Slot s = world.bag[slot];
        return what == 0 ? s.id : what == 1 ? s.data : s.count;
    }

    public static void nativeClearSlotInventory(int slot) {
        world.bag[slot] = new Slot();
    }

    /** what: 0 id, 1 damage */
    public static int nativeGetSlotArmor(int slot, int what) {
        return what == 0 ? world.armor[slot].id : world.armor[slot].data;
    }

    public static void nativeSetArmorSlot(int slot, int id, int damage) {
        world.armor[slot] = new Slot();
        world.armor[slot].id = id;
        world.armor[slot].data = damage;
    }
}
