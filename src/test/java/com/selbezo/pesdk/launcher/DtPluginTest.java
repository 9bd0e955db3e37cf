/*
 * Robolectric tests that start the game through GameHost and exercise the plug-in item store
 * reached from the runtime. They cover icon building from the atlas metas, with their fallbacks,
 * the nine-cell recipe layout, and what clearing and recycling remove. startGame empties the list,
 * so each test begins with no items.
 */
package com.selbezo.pesdk.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selbezo.pesdk.mcfloat.func.DtPlugin;
import com.selbezo.pesdk.mcfloat.model.PluginItem;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.texture.AtlasMeta;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Plug-in items through getDtPlugin on the running game. */
@RunWith(RobolectricTestRunner.class)
public class DtPluginTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DtPlugin plugin;

    @Before
    public void startGame() throws Exception {
        GameHost.start("0.12.1");
        plugin = LauncherManager.getInstance().getLauncherRuntime().getDtPlugin();
        plugin.cleanPluginList();
    }

    /**
     * Also adds the item to the store, so callers need not call addPluginList themselves; the name
     * is always "item" followed by the id.
     */
    private PluginItem item(int id, String iconName, int type, String texture) {
        PluginItem item = new PluginItem();
        item.id = id;
        item.name = "item" + id;
        item.iconName = iconName;
        item.type = type;
        item.texture = texture;
        plugin.addPluginList(item);
        return item;
    }

    /** Loads the icons and waits for the handler to hear the end. */
    private void loadIcons() throws InterruptedException {
        // The handler runs only when the main looper is drained. The loop idles it up to 100
        // times, 50 ms apart, about five seconds in all. It then checks that the first message's
        // what is 1; if no message arrived, heard.get(0) throws.
        List<Integer> heard = new ArrayList<>();
        plugin.loadPluginDrw(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                heard.add(msg.what);
            }
        });
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, (int) heard.get(0));
    }

    private int iconColor(int id) {
        Bitmap icon = plugin.getDrwId(id);
        // Reads the centre pixel and masks off alpha, leaving 24-bit RGB.
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2) & 0xffffff;
    }

    @Test
    public void loadPluginDrwBuildsIconsAndNames() throws Exception {
        // Type 0 icons come from the item atlas and type 1 icons from the terrain atlas. Item 4
        // has no atlas icon under its name but has a texture path, and item 5 has neither.
        item(1, "diamond", 0, null);
        item(2, "grass", 1, null);
        item(3, "stick", 0, null);
        item(4, "unknown", 0, "images/items-opaque/stick_0.png");
        item(5, "unknown", 1, null);
        // Loading twice checks that a second load rebuilds the same icons.
        for (int load = 0; load < 2; load++) {
            loadIcons();
            assertEquals(0x1ec8dc, iconColor(1));
            assertEquals(0x28aa28, iconColor(2));
            // The f8fcf8 mask compares only the top 5, 6 and 5 bits of red, green and blue, so
            // small rounding in the stick icon's colour does not fail the check.
            assertEquals(0xe6961e & 0xf8fcf8, iconColor(3) & 0xf8fcf8);
            assertEquals(0xe6961e & 0xf8fcf8, iconColor(4) & 0xf8fcf8);
            // An item with no icon anywhere gives null, not a placeholder bitmap.
            assertNull(plugin.getDrwId(5));
            assertEquals("item2", plugin.getPluginName(2));
        }

        // A meta taller than its atlas image is scaled to the image.
        ScriptManager.terrainMeta = new AtlasMeta(new ByteArrayInputStream(
                "{\"width\": 32, \"height\": 24, \"icons\": {\"grass\": [[16, 0, 32, 24]]}}".getBytes()));
        // The grass rectangle still reads pure green after the reload, so the 32 by 24 meta was
        // mapped onto the smaller image.
        loadIcons();
        assertEquals(0x28aa28, iconColor(2));

        // Without the atlas image, an icon the meta places is read from its loose file.
        Path assets = folder.newFolder("assets").toPath();
        Path loose = assets.resolve("images/items-opaque/diamond_0.png");
        Files.createDirectories(loose.getParent());
        // The loose file is a copy of the stick icon, so item 1 turning stick-coloured proves it
        // came from this file, not the diamond atlas entry.
        Files.copy(Paths.get("stubs/assets/images/items-opaque/stick_0.png"), loose);
        System.setProperty("mcpe.assets", assets.toString());
        try {
            loadIcons();
            assertEquals(0xe6961e & 0xf8fcf8, iconColor(1) & 0xf8fcf8);
        } finally {
            // Clearing the property in finally means later tests use the normal assets, even when
            // the assertion fails.
            System.clearProperty("mcpe.assets");
        }
    }

    @Test
    public void shapedRecipeGivesNineCells() {
        // Ingredients come in triples of key, id and data. Trace: row "AB" gives "5:0", "280:1",
        // then "0" for the missing third cell. Row "C A" gives null for C, which has no
        // ingredient, "0" for the space, then "5:0". The missing third row gives three "0".
        plugin.addPluginComposed(7, new String[] {"AB", "C A"}, new int[] {'A', 5, 0, 'B', 280, 1});
        assertArrayEquals(new String[] {"5:0", "280:1", "0", null, "0", "5:0", "0", "0", "0"}, plugin.getPluginComposed(7));
        // An id with no recipe gives null.
        assertNull(plugin.getPluginComposed(8));
    }

    @Test
    public void pluginListsAreKeptCleanedAndRecycled() throws Exception {
        PluginItem apple = item(1, "apple", 0, null);
        item(0, "unknown", 1, null);
        assertEquals(apple, plugin.getPluginList().get(0));
        // Names are filled only when icons load, so before loadIcons even a listed item gives an
        // empty string.
        assertEquals("", plugin.getPluginName(1));
        loadIcons();
        Bitmap icon = plugin.getDrwId(1);
        // recycleAllBitmap recycles the same bitmaps that getDrwId handed out, so callers must not
        // keep using them.
        plugin.recycleAllBitmap();
        assertTrue(icon.isRecycled());

        plugin.addPluginComposed(1, new String[] {"A"}, new int[] {'A', 5, 0});
        // One call empties the list, the names, the recipes and the icons together.
        plugin.cleanPluginList();
        assertTrue(plugin.getPluginList().isEmpty());
        assertEquals("", plugin.getPluginName(1));
        assertNull(plugin.getPluginComposed(1));
        assertEquals(0, plugin.getPluginDrwSize());
    }
}
