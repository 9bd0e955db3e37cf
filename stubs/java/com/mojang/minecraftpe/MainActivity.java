/*
 * Stand-in for Minecraft PE's game activity (the host game, not rebuilt here). It starts the one
 * in-memory world of ScriptManager, reads the game's assets from a folder (system property
 * "mcpe.assets", default stubs/assets) and keeps the chat lines it prints.
 */
package com.mojang.minecraftpe;

import android.app.Activity;
import android.os.Bundle;

import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.texture.AtlasMeta;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
    public static WeakReference<MainActivity> currentMainActivity = new WeakReference<>(null);

    /** the game's chat, one entry a line */
    public final List<String> chat = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentMainActivity = new WeakReference<>(this);
        ScriptManager.newWorld();
        ScriptManager.itemsMeta = new AtlasMeta(getInputStreamForAsset("images/items.meta"));
        ScriptManager.terrainMeta = new AtlasMeta(getInputStreamForAsset("images/terrain.meta"));
    }

    /** null when the asset is missing */
    public InputStream getInputStreamForAsset(String name) {
        try {
            return new FileInputStream(new File(System.getProperty("mcpe.assets", "stubs/assets"), name));
        } catch (IOException e) {
            return null;
        }
    }

    public void mcpePrintf(String content, String tips) {
        chat.add(tips + ": " + content);
    }
}
