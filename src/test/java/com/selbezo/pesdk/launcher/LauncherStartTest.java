package com.selbezo.pesdk.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdk.mcfloat.McLauncherActivity;
import com.selbezo.pesdk.util.McInstallInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {
    private final LauncherRuntime runtime = LauncherManager.getInstance().getLauncherRuntime();

    @Test
    public void coreVersionIs012() {
        assertEquals("012", LauncherManager.getInstance().getLauncherCore().getVersion());
    }

    @Test
    public void startMcWithFloatWindowStartsTheGameWithItsInstalledVersion() throws Exception {
        Activity game = GameHost.start("0.12.0.b9");
        assertTrue(game instanceof McLauncherActivity);
        assertSame(game, runtime.getMcActivity());
        assertEquals(Arrays.asList(0, 12, 9), Arrays.asList(McInstallInfoUtil.mcv.getMajor(),
                McInstallInfoUtil.mcv.getMinor(), McInstallInfoUtil.mcv.getBeta()));
    }

    @Test
    public void withoutTheGameInstalledNoVersionIsKnown() throws Exception {
        GameHost.start(null);
        assertNull(McInstallInfoUtil.mcv);
    }

    @Test
    public void setEventListenerKeepsTheAppsListener() {
        LauncherEventListener listener = new LauncherEventListener() {
        };
        runtime.setEventListener(listener);
        assertSame(listener, LauncherEventDispatcher.getInstance().getListener());
    }

    @Test
    public void showMessagePrintsIntoTheChatAndIsDroppedWithNoGame() throws Exception {
        MainActivity game = (MainActivity) GameHost.start("0.12.1");
        runtime.showMessage("hello", "tips");
        assertEquals(Collections.singletonList("tips: hello"), game.chat);

        MainActivity.currentMainActivity = new WeakReference<>(null);
        runtime.showMessage("lost", "tips");
        assertEquals(1, game.chat.size());
    }
}
