/*
 * Test helper that plays the host app. It registers the game package with a version name unless
 * the name is null, starts a plain activity and asks the launcher to open the game with the float
 * window. It then builds and returns whatever activity the launcher's intent named.
 */
package com.selbezo.pesdk.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host app's part: Minecraft PE installed, the game started from the app with the float
 * window, and Android starting the activity that the launcher asked for.
 */
public class GameHost {

    public static Activity start(String mcVersionName) throws Exception {
        if (mcVersionName != null) {
            PackageInfo game = new PackageInfo();
            game.packageName = "com.mojang.minecraftpe";
            game.versionName = mcVersionName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        }
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        LauncherManager.getInstance().getLauncherFunc().startMcWithFloatWindow(app);
        // Reads the intent the launcher started and builds that class by name, so the test follows
        // whichever activity the launcher picked.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }
}
