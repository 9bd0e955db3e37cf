package com.selbezo.pesdk.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selbezo.pesdk.launcher.impl.LauncherRuntimeImpl;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;
import com.selbezo.pesdk.mcfloat.model.BagItem;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager.Entity;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager.World;
import com.selbezo.pesdkb.mcpelauncher.Utils;
import com.selbezo.pesdkd.McFuncManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** LauncherRuntime calls on the running game, read back from its world. */
@RunWith(RobolectricTestRunner.class)
public class LauncherRuntimeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final LauncherRuntime runtime = LauncherManager.getInstance().getLauncherRuntime();
    private World world;
    private Entity player;

    @Before
    public void startGame() throws Exception {
        GameHost.start("0.12.1");
        world = ScriptManager.world;
        player = world.entities.get(world.player);
    }

    @Test
    public void remoteAndLanWorld() {
        ScriptManager.isRemote = true;
        assertTrue(runtime.isRemoteWorld());
        assertFalse(runtime.isLanWorld());
        ScriptManager.isRemote = false;
        assertFalse(runtime.isRemoteWorld());
    }

    @Test
    public void playerJumpLiftsThePlayer() {
        float y = runtime.getPlayerLoc(1);
        runtime.playerJump();
        assertEquals(y + 1, runtime.getPlayerLoc(1), 0);
    }

    @Test
    public void loadAndEnableScripts() throws Exception {
        File script = folder.newFile("a.js");
        Files.write(script.toPath(), "print('a');".getBytes());
        runtime.loadScript(script);
        assertEquals(true, ScriptManager.scripts.get("a.js"));
        runtime.enableScript("a.js", false);
        assertEquals(false, ScriptManager.scripts.get("a.js"));
        try {
            runtime.loadScript(new File(folder.getRoot(), "missing.js"));
            fail("a missing script file loads");
        } catch (IOException expected) {
        }

        runtime.enableShowBlood(true);
        runtime.enableMiniMap(true);
        assertEquals(true, ScriptManager.scripts.get("生物显血_0.10.js"));
        assertEquals(true, ScriptManager.scripts.get("小地图_0.10.js"));
        runtime.enableShowBlood(false);
        runtime.enableMiniMap(false);
        assertEquals(false, ScriptManager.scripts.get("生物显血_0.10.js"));
        assertEquals(false, ScriptManager.scripts.get("小地图_0.10.js"));
    }

    @Test
    public void screenshotsAreWrittenAsImages() throws IOException {
        String root = folder.getRoot() + "/shots/";
        runtime.takeScreenShot(root + "1.png");
        runtime.takeScreenShot(root + "2.png", true);
        runtime.takeScreenShotWithWM(root + "3.png", true, false);
        runtime.saveScreenShotBitmap(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), root + "4.png");
        int gameWidth = runtime.getMcActivity().getWindow().getDecorView().getWidth();
        for (int i = 1; i <= 3; i++) {
            assertEquals(gameWidth, decode(root + i + ".png").getWidth());
        }
        assertEquals(3, decode(root + "4.png").getHeight());
    }

    private static Bitmap decode(String path) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void gameModeTimeLevelAndGuiScale() {
        runtime.setGameMode(1);
        runtime.setGameTime(6000);
        runtime.setPlayerLevel(30);
        runtime.setGuiScale(3);
        assertEquals(Arrays.asList(1, 6000, 30, 3), Arrays.asList(runtime.getGameMode(), runtime.getGameTime(),
                runtime.getPlayerLevel(), runtime.getGuiScale()));
        assertEquals(Arrays.asList(1, 6000, 30, 3), Arrays.asList(world.gameMode, world.gameTime, world.level, world.guiScale));
    }

    @Test
    public void setPlayerPosMovesOnTheNextTick() {
        assertFalse(runtime.setPlayerPos(0, 0, 0));
        assertTrue(runtime.setPlayerPos(10, 70, -5));
        assertEquals(64, runtime.getPlayerLoc(1), 0);
        ScriptManagerEx.mobTick();
        assertEquals(Arrays.asList(10f, 70f, -5f), Arrays.asList(runtime.getPlayerLoc(0), runtime.getPlayerLoc(1), runtime.getPlayerLoc(2)));
        player.x = 1;
        ScriptManagerEx.mobTick();
        assertEquals(1, runtime.getPlayerLoc(0), 0);
    }

    @Test
    public void respawnPosition() {
        assertTrue(runtime.setRespawnPos(1.5f, 70, -3));
        assertEquals(Arrays.asList(1, 70, -3), Arrays.asList(runtime.getRespawnLoc(0), runtime.getRespawnLoc(1), runtime.getRespawnLoc(2)));
    }

    @Test
    public void flyingNoclipAndFlyButton() {
        runtime.enableCanFly(true);
        assertTrue(runtime.isPlayerCanFly());
        assertTrue(world.canFly);
        runtime.enableCanFly(false);
        assertFalse(world.canFly);

        runtime.setNoclip(true);
        assertTrue(world.flying);
        assertEquals(-1f, player.width, 0);
        runtime.setNoclip(false);
        assertFalse(world.flying);
        assertEquals(1.8f, player.height, 0);

        runtime.enableFlyButton(true);
        assertTrue(world.flyButton);
    }

    @Test
    public void playerInvincible() {
        runtime.enablePlayerInvincible(true);
        assertTrue(runtime.isPlayerInvincible());
        assertTrue(world.invincible);
    }

    @Test
    public void playerEffects() {
        assertEquals(Integer.valueOf(19), runtime.getEffectIdByName("poison"));
        assertNull(runtime.getEffectIdByName("nothing"));
        runtime.addPlayerEffect(1, 200, 2, true);
        runtime.addPlayerEffect(2, 200, 0, true);
        runtime.addPlayerEffect(19, 100, 1, false);
        assertArrayEquals(new int[] {200, 2}, player.effects.get(1));
        runtime.removePlayerAllNegativeEffect();
        assertEquals(Collections.singleton(1), player.effects.keySet());
        runtime.removePlayerEffect(1);
        assertTrue(player.effects.isEmpty());
        runtime.addPlayerEffect(5, 200, 0, true);
        runtime.addPlayerEffect(9, 200, 0, true);
        runtime.removePlayerAllEffect();
        assertTrue(player.effects.isEmpty());
    }

    @Test
    public void fovWeatherTimeStopAndFontColor() {
        runtime.setFov(90, true);
        runtime.setWeather(1, 0.5f);
        runtime.setTimeStop(1);
        runtime.setGameFontColor("§a");
        assertEquals(90, world.fov, 0);
        assertEquals(1, world.weatherType);
        assertEquals(0.5f, world.weatherLevel, 0);
        assertEquals(1, world.timeStop);
        assertEquals("§a", Utils.TYPE_CODE);
    }

    @Test
    public void addItemsToTheInventory() {
        assertTrue(runtime.addItemInventory(0, 280, 5, 2));
        runtime.addEnchantItemInventory(276, 0, new int[] {9, 5});
        runtime.addEnchantItemInventory(310, 0, null);
        runtime.addEnchantItemInventory(261, 1, new int[] {19, 2}, 3);
        assertEquals(Arrays.asList(280, 2, 5), Arrays.asList(world.bag[0].id, world.bag[0].data, world.bag[0].count));
        assertEquals(Arrays.asList(276, 1), Arrays.asList(world.bag[1].id, world.bag[1].count));
        assertArrayEquals(new int[] {9, 5}, world.bag[1].enchants);
        assertEquals(Arrays.asList(261, 3), Arrays.asList(world.bag[2].id, world.bag[2].count));
        assertEquals(0, world.bag[3].id);
    }

    @Test
    public void userBagIsReadAndRefreshedOnTheNextTick() {
        runtime.addItemInventory(0, 280, 5, 2);
        world.bag[0].name = "Wand";
        runtime.addEnchantItemInventory(276, 0, new int[] {9, 5});
        List<BagItem> bag = runtime.getUserBag();
        assertEquals(2, bag.size());
        assertEquals(Arrays.asList(280, 2, 5, "Wand"), Arrays.asList(bag.get(0).getId(), bag.get(0).getData(),
                bag.get(0).getCount(), bag.get(0).getName()));
        assertArrayEquals(new int[] {9, 5}, bag.get(1).getEnchantData());

        runtime.refreshUserBag(bag.subList(1, 2));
        assertEquals(280, world.bag[0].id);
        ScriptManagerEx.mobTick();
        assertEquals(276, world.bag[0].id);
        assertArrayEquals(new int[] {9, 5}, world.bag[0].enchants);
        assertEquals(0, world.bag[1].id);
        runtime.addItemInventory(0, 1, 1, 0);
        ScriptManagerEx.mobTick();
        assertEquals(1, world.bag[1].id);
    }

    @Test
    public void gameGuiHidesAndShows() {
        LauncherRuntimeImpl impl = (LauncherRuntimeImpl) runtime;
        assertFalse(impl.isHideGameGui());
        impl.changeGameGuiStatus();
        assertTrue(impl.isHideGameGui());
        impl.changeGameGuiStatus();
        assertFalse(impl.isHideGameGui());
    }

    @Test
    public void removeEntityTypeItemsRemovesEveryEntityOfThatType() {
        world.spawn(64, 1, 64, 1);
        long chicken = world.spawn(10, 2, 64, 2);
        world.spawn(64, 3, 64, 3);
        runtime.removeEntityTypeItems(64);
        assertEquals(Arrays.asList(world.player, chicken), Arrays.asList(world.entities.keySet().toArray()));
    }

    @Test
    public void remotePlayers() {
        long alex = world.spawn(63, 5, 65, 6);
        world.entities.get(alex).name = "Alex";
        ScriptManager.allplayers.add(alex);
        assertEquals(Arrays.asList(world.player, alex), runtime.getPlayerIds());
        assertEquals("Alex", runtime.getPlayerName(alex));
        assertNull(runtime.getPlayerName(null));
        assertEquals(6, runtime.getRemotePlayerLoc(alex, 2), 0);
        assertEquals(0, runtime.getRemotePlayerLoc(null, 2), 0);
        assertTrue(runtime.setRemotePlayerPos(alex, 7, 66, 8));
        assertEquals(7, runtime.getRemotePlayerLoc(alex, 0), 0);
        assertFalse(runtime.setRemotePlayerPos(null, 0, 0, 0));
    }

    @Test
    public void sprintRunDoubleClick() {
        runtime.enableSprintRunDoubleClick(true);
        assertTrue(McFuncManager.sprintRun);
        runtime.resetSprintRunDoubleClick();
        assertFalse(McFuncManager.sprintRun);
    }
}
