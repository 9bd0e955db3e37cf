/*
 * Runnable walk-through that prints instead of asserting. It prints the launcher version, starts
 * the game on version 0.12.1 and sends a few float-window calls through the runtime. It then runs
 * one game tick so the queued changes reach the game, and prints the chat, game mode, time,
 * death-no-drop flag and player position.
 */
package com.selbezo.pesdk.launcher;

import android.app.Activity;

import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: the host app starts the game with the float window, the float window makes a few
 * calls, the game ticks once. Run it with: mvn test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        LauncherManager launcher = LauncherManager.getInstance();
        System.out.println("launcher version: " + launcher.getLauncherCore().getVersion());

        Activity game = GameHost.start("0.12.1");
        LauncherRuntime runtime = launcher.getLauncherRuntime();
        System.out.println("started game: " + runtime.getMcActivity().getClass().getName() + " (" + game + ")");

        runtime.showMessage("float window ready", "lib012");
        runtime.setGameMode(1);
        runtime.setGameTime(6000);
        runtime.enableDeathNoDrop(true);
        // The move waits for a game tick, so the position printed below is read only after the
        // mobTick that follows.
        System.out.println("move queued: " + runtime.setPlayerPos(10, 70, -5));
        // This single tick applies everything queued by the calls above before the state is read
        // back.
        ScriptManagerEx.mobTick();
        System.out.println("chat: " + ((MainActivity) game).chat);
        System.out.println("game mode " + runtime.getGameMode() + ", time " + runtime.getGameTime()
                + ", death no drop " + runtime.isDeathNoDropEnabled());
        System.out.println("player at " + runtime.getPlayerLoc(0) + ", " + runtime.getPlayerLoc(1) + ", " + runtime.getPlayerLoc(2));
    }
}
