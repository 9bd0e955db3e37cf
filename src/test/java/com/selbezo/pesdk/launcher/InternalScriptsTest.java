/*
 * Robolectric tests that drive the internal scripts by calling ScriptManagerEx's hooks directly
 * against ScriptManager's world. startGame gives every test the same state: two bag items, the
 * second named Blade and enchanted, enchanted armour in slot 0, and player level 12. Each test
 * then dies, ticks or attacks and checks what the world holds afterwards. GameHost.start runs
 * init, so every script begins disabled.
 */
package com.selbezo.pesdk.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager.Entity;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The internal scripts, driven by the game's hooks in ScriptManagerEx. */
@RunWith(RobolectricTestRunner.class)
public class InternalScriptsTest {
    private final LauncherRuntime runtime = LauncherManager.getInstance().getLauncherRuntime();
    private World world;
    private Entity player;

    private void startGame(String mcVersionName) throws Exception {
        GameHost.start(mcVersionName);
        world = ScriptManager.world;
        player = world.entities.get(world.player);
        // Slot 0 later reads back as id 280, data 2, count 5.
        runtime.addItemInventory(0, 280, 5, 2);
        // Slot 1 holds item 276 with enchantment data 9 and 5, and is then renamed Blade.
        runtime.addEnchantItemInventory(276, 0, new int[] {9, 5});
        world.bag[1].name = "Blade";
        world.armor[0].id = 310;
        world.armor[0].enchants = new int[] {0, 4};
        runtime.setPlayerLevel(12);
    }

    /** The player dies, the game takes armour and levels, then the player respawns. */
    private void dieAndRespawn() {
        // Dies at the death hook, then copies the game's losses by emptying armour slot 0 and the
        // level. The first tick comes while still dead, and the second, the respawn tick, after
        // health returns to 20.
        player.health = 0;
        ScriptManagerEx.deathHook(0, world.player);
        world.armor[0] = new ScriptManager.Slot();
        world.level = 0;
        ScriptManagerEx.mobTick();
        player.health = 20;
        ScriptManagerEx.mobTick();
    }

    @Test
    public void deathNoDropKeepsBagArmourAndLevelOverDeath() throws Exception {
        startGame("0.12.1");
        runtime.enableDeathNoDrop(true);
        assertTrue(runtime.isDeathNoDropEnabled());
        player.health = 0;
        ScriptManagerEx.deathHook(0, world.player);
        // Right after death the user bag is still empty, and armour slot 0 already reads empty.
        assertTrue(runtime.getUserBag().isEmpty());
        assertEquals(0, world.armor[0].id);

        world.level = 0;
        // A tick while health is still 0 restores nothing.
        ScriptManagerEx.mobTick();
        assertTrue(runtime.getUserBag().isEmpty());
        player.health = 20;
        // The first tick with health 20 restores the bag, the name, the enchantments, the armour
        // and level 12.
        ScriptManagerEx.mobTick();
        assertEquals(Arrays.asList(280, 2, 5), Arrays.asList(world.bag[0].id, world.bag[0].data, world.bag[0].count));
        assertEquals("Blade", world.bag[1].name);
        assertArrayEquals(new int[] {9, 5}, world.bag[1].enchants);
        assertEquals(310, world.armor[0].id);
        assertArrayEquals(new int[] {0, 4}, world.armor[0].enchants);
        assertEquals(12, runtime.getPlayerLevel());

        // A further tick leaves slot 2 empty, so the restore happens once per death.
        ScriptManagerEx.mobTick();
        assertEquals(0, world.bag[2].id);

        // A death left before respawning is forgotten in the next world.
        ScriptManagerEx.deathHook(0, world.player);
        ScriptManagerEx.leaveGame();
        ScriptManager.newWorld();
        // The level stays 0 in the new world, because leaveGame dropped the saved 12 before any
        // respawn tick.
        ScriptManagerEx.mobTick();
        assertEquals(0, runtime.getPlayerLevel());
    }

    @Test
    public void deathNoDropOffKeepsNothingAndEmptiesNothing() throws Exception {
        startGame("0.12.1");
        assertFalse(runtime.isDeathNoDropEnabled());
        dieAndRespawn();
        // With the script off, both starting items are still listed, while the armour and level
        // stay lost.
        assertEquals(2, runtime.getUserBag().size());
        assertEquals(0, world.armor[0].id);
        assertEquals(0, runtime.getPlayerLevel());
    }

    @Test
    public void enchantmentsAreKeptOnlyWhereTheGameVersionHasThem() throws Exception {
        // On these two versions the items and armour come back, but their enchantments are null.
        for (String version : new String[] {"0.11.1", "0.12.0.b5"}) {
            startGame(version);
            runtime.enableDeathNoDrop(true);
            dieAndRespawn();
            assertEquals(276, world.bag[1].id);
            assertNull(world.bag[1].enchants);
            assertEquals(310, world.armor[0].id);
            assertNull(world.armor[0].enchants);
        }
    }

    @Test
    public void playerDeathSavesItsPositionForTheWorld() throws Exception {
        startGame("0.12.1");
        ScriptManager.worldDir = "w1";
        long pig = world.spawn(12, 1, 2, 3);
        // The player killing another entity writes no death position.
        ScriptManagerEx.deathHook(world.player, pig);
        Context game = runtime.getMcActivity();
        assertNull(game.getSharedPreferences("w1", Context.MODE_PRIVATE).getString("DIE_POSITION", null));

        player.x = 7.126f;
        player.z = 3.14159f;
        ScriptManagerEx.deathHook(0, world.player);
        // 7.126 rounds to 7.13 and 3.14159 to 3.14; y keeps the player's 64.0. The value is saved
        // under DIE_POSITION in the preferences file named after worldDir.
        assertEquals("7.13,64.0,3.14", game.getSharedPreferences("w1", Context.MODE_PRIVATE).getString("DIE_POSITION", null));
    }

    @Test
    public void internalSprintKeepsSpeedUntilReset() throws Exception {
        startGame("0.12.1");
        ScriptManagerEx.mobTick();
        // Before the script is enabled, a tick adds no effect.
        assertTrue(player.effects.isEmpty());
        runtime.enableSprintRunInternal(true);
        assertTrue(runtime.isSpringRunInternalEnabled());
        ScriptManagerEx.mobTick();
        // Only effect 1, the speed effect, is on the player.
        assertEquals(Collections.singleton(1), player.effects.keySet());

        // Reset disables the script and removes the effect at once; the tick afterwards does not
        // add it back.
        runtime.resetSprintRunInternal();
        assertFalse(runtime.isSpringRunInternalEnabled());
        assertTrue(player.effects.isEmpty());
        ScriptManagerEx.mobTick();
        assertTrue(player.effects.isEmpty());
    }

    @Test
    public void potionAttackPutsThePotionsOnTheMobThePlayerHits() throws Exception {
        startGame("0.12.1");
        long zombie = world.spawn(32, 1, 64, 1);
        Entity mob = world.entities.get(zombie);
        runtime.clearAllAttackPotions();
        // Trace: type 1 stores id 1 at level 2 and id 5 at level 1 as positive. Type 2 stores id
        // 19, then id 5 at level 0, which moves 5 out of the positive map. Type 3 is stored
        // nowhere, so a hit gives three effects.
        runtime.addAttackPotion(1, 1, 2);
        runtime.addAttackPotion(1, 5, 1);
        runtime.addAttackPotion(2, 19, 1);
        runtime.addAttackPotion(2, 5, 0);
        runtime.addAttackPotion(3, 8, 1);
        ScriptManagerEx.attackHook(world.player, zombie);
        // The script is still disabled, so the hit adds nothing.
        assertTrue(mob.effects.isEmpty());

        runtime.enablePotionAttack(true);
        assertTrue(runtime.isPotionAttackEnabled());
        // The zombie hitting the player is ignored, because only the player's attacks count.
        ScriptManagerEx.attackHook(zombie, world.player);
        assertTrue(player.effects.isEmpty());
        ScriptManagerEx.attackHook(world.player, zombie);
        assertEquals(3, mob.effects.size());
        // Each entry holds the duration, then the level: 600 ticks by default, and 5 at level 0
        // after the move.
        assertArrayEquals(new int[] {600, 2}, mob.effects.get(1));
        assertArrayEquals(new int[] {600, 0}, mob.effects.get(5));

        mob.effects.clear();
        runtime.changeAttackPotionDuration(100);
        runtime.clearAllAttackNegativePotions();
        ScriptManagerEx.attackHook(world.player, zombie);
        // A duration of 100 and no negative potions leave only effect 1, now lasting 100 ticks.
        assertEquals(Collections.singleton(1), mob.effects.keySet());
        assertEquals(100, mob.effects.get(1)[0]);

        mob.effects.clear();
        runtime.clearAllAttackPotions();
        ScriptManagerEx.attackHook(world.player, zombie);
        // With both maps empty, a hit adds no effect.
        assertTrue(mob.effects.isEmpty());
    }
}
