/*
 * Keeps the plugin list, icons, names and crafting grids in one shared instance. Callers fill
 * pluginList through addPluginList, then loadPluginDrw builds each icon on a background thread
 * with getPluginDrwable, stores the icon and the name by plugin id, signals a Handler, and finally
 * recycles the atlas bitmaps. getPluginDrwable decodes the item or terrain TGA atlas when first
 * needed and cuts the icon using coordinates from ScriptManager's atlas metadata. When no atlas
 * cut is made, it falls back to loose PNG assets. addPluginComposed flattens a shaped recipe into
 * a 3×3 array of "id:data" strings. cleanPluginList empties all four collections.
 */
package com.selbezo.pesdk.launcher.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;

import com.selbezo.pesdk.mcfloat.func.DtPlugin;
import com.selbezo.pesdk.mcfloat.model.PluginItem;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.texture.AtlasMeta;
import com.selbezo.pesdkb.mcpelauncher.texture.TGAImageLoader;
import com.mojang.minecraftpe.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * 获取PLUGIN 的texture信息
 */
public class DtPluginImpl implements DtPlugin {

    /**
     * Created when the class loads; the constructor is private, so getInstance hands out this
     * field.
     */
    public static DtPluginImpl instance = new DtPluginImpl();

    public static DtPluginImpl getInstance() {
        return instance;
    }

    private DtPluginImpl() {
    }

    /**
     * Keyed by plugin id; a value can be null when getPluginDrwable found no image for that
     * plugin.
     */
    public Map<Integer, Bitmap> pluginIdDrwList = new HashMap<>(); //pluginicon 图
    public List<PluginItem> pluginList = new ArrayList<>();
    /**
     * Filled only by loadPluginDrw, so names exist only for plugins whose icons have been built.
     */
    public Map<Integer, String> pluginNameMap = new HashMap<>();//pluginid,名字

    /**
     * Empties the collections without recycling the cached icons; recycleAllBitmap does that.
     */
    public void cleanPluginList() {
        pluginList.clear();
        pluginNameMap.clear();
        pluginComposed.clear();
        pluginIdDrwList.clear();
    }

    public void addPluginList(PluginItem plugin) {
        pluginList.add(plugin);
    }

    public List<PluginItem> getPluginList() {
        return pluginList;

    }

    /**
     * Returns an empty string for an id that has not been loaded or that has a null name.
     */
    public String getPluginName(int drwId) {
        return pluginNameMap.get(drwId) == null ? "" : pluginNameMap.get(drwId);
    }

    public void clearPluginDrw() {
        if (pluginIdDrwList.size() > 0) {
            pluginIdDrwList.clear();
        }
    }

    /**
     * Returns null for a null id, an unknown id, or a plugin whose image could not be read.
     */
    public Bitmap getDrwId(Integer drwId) {
        return drwId != null ? pluginIdDrwList.get(drwId) : null;
    }

    public int getPluginDrwSize() {
        return pluginIdDrwList.size();
    }

    public void putDrwId(Integer drwId, Bitmap drw) {
        pluginIdDrwList.put(drwId, drw);

    }

    //item图集合
    public static final int ITEM_OPAQUE = 0;
    /**
     * These constants are passed as getPluginDrwable's type and pick both the atlas bitmap and its
     * ScriptManager metadata.
     */
    public static final int TERRAIN_OPAQUE = 1;
    private TGAImageLoader mTgaLoader;
    /**
     * Set by the init methods and reused by getPluginDrwable to read loose PNG files.
     */
    private MainActivity mainActivity;
    private Bitmap itemOpaque = null;
    private Bitmap terrainOpaque = null;

    /**
     * Decodes the item TGA atlas from the current activity's assets. On any error, including
     * OutOfMemoryError, the stack trace is printed and itemOpaque stays null, so getPluginDrwable
     * uses loose files instead.
     */
    public void initItemOpaque() {
        try {
            if (MainActivity.currentMainActivity != null) {
                mainActivity = MainActivity.currentMainActivity.get();
                if (mainActivity != null) {
                    String itemsNameAtlas = "images/items-opaque.tga";
                    InputStream inputStreamForItem = mainActivity.getInputStreamForAsset(itemsNameAtlas);
                    if (inputStreamForItem != null) {
                        mTgaLoader = new TGAImageLoader();
                        // The loader's result is copied into a mutable ARGB_8888 bitmap, and that
                        // copy is the one kept.
                        itemOpaque = mTgaLoader.load(inputStreamForItem).copy(Bitmap.Config.ARGB_8888, true);
                        inputStreamForItem.close();
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as initItemOpaque, but for the terrain atlas asset.
     */
    public void initTerrainOpaque() {
        try {
            if (MainActivity.currentMainActivity != null) {
                mainActivity = MainActivity.currentMainActivity.get();
                if (mainActivity != null) {
                    String terrainNameAtlas = "images/terrain-atlas.tga";
                    InputStream inputStreamForTerrain = mainActivity.getInputStreamForAsset(terrainNameAtlas);
                    if (inputStreamForTerrain != null) {
                        mTgaLoader = new TGAImageLoader();
                        terrainOpaque = mTgaLoader.load(inputStreamForTerrain).copy(Bitmap.Config.ARGB_8888, true);
                        inputStreamForTerrain.close();
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once all plugin icons are cut. The atlas fields are dropped with the bitmaps, so the
     * next getPluginDrwable reads the atlas again.
     */
    public void recycleBitmap() {
        if (itemOpaque != null) {
            itemOpaque.recycle();
            itemOpaque = null;
        }
        if (terrainOpaque != null) {
            terrainOpaque.recycle();
            terrainOpaque = null;
        }
    }

    /**
     * Recycles every cached icon but leaves the map entries in place, so getDrwId keeps returning
     * recycled bitmaps until clearPluginDrw or cleanPluginList runs.
     */
    public void recycleAllBitmap() {
        if (pluginIdDrwList != null && pluginIdDrwList.size() > 0) {
            Set<Integer> set = pluginIdDrwList.keySet();
            for (Integer key : set) {
                Bitmap btm = pluginIdDrwList.get(key);
                if (btm != null && !btm.isRecycled()) {
                    btm.recycle();
                }
            }
        }
    }

    /**
     * Decodes at full size (inSampleSize 1) in RGB_565, which has no alpha channel. Returns null
     * when the asset is missing or decoding fails. Only OutOfMemoryError is caught here, but the
     * stream is closed in every case.
     */
    public Bitmap readTextureBitmap(MainActivity mainActivity, String path) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = mainActivity.getInputStreamForAsset(path);
            if (inputStream != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    //从图集中裁出plugin图标，找不到时读取分散的图
    public Bitmap getPluginDrwable(String iconName, int icon_subindex, String texture, int type) {
        // Flow: load the needed atlas, ask the metadata for the icon's location, and cut it out
        // when the location has a non-zero bottom edge. Otherwise read "<dir><iconName>_0.png",
        // then the texture path. Any exception yields null.
        Bitmap btm = null;
        try {
            String alternatPath = null;
            //item拼接
            if (itemOpaque == null && type == ITEM_OPAQUE) {
                initItemOpaque();
            }
            if (terrainOpaque == null && type == TERRAIN_OPAQUE) {
                initTerrainOpaque();
            }
            JSONArray loc = null;
            AtlasMeta meta = null;
            if (type == ITEM_OPAQUE) {
                // The code reads loc as left, top, right and bottom edges at indices 0 to 3, and
                // compares indices 4 and 5 against the atlas pixel width and height.
                loc = ScriptManager.itemsMeta.getOrAddIcon(iconName, icon_subindex);
                meta = ScriptManager.itemsMeta;
            } else if (type == TERRAIN_OPAQUE) {
                loc = ScriptManager.terrainMeta.getOrAddIcon(iconName, icon_subindex);
                meta = ScriptManager.terrainMeta;
            }
            if (type == ITEM_OPAQUE) {
                alternatPath = "images/items-opaque/";
            } else if (type == TERRAIN_OPAQUE) {
                alternatPath = "images/terrain-atlas/";
            }

            //有item 图集的走item图集的方法
            if (loc != null && loc.getDouble(3) != 0) {
                Bitmap bitmap = null;
                if (type == ITEM_OPAQUE) {
                    bitmap = itemOpaque;
                } else if (type == TERRAIN_OPAQUE) {
                    bitmap = terrainOpaque;
                }

                try {
                    // The result is as large as the whole atlas, and the cut region is stretched
                    // to fill it. Without the atlas, btm stays null and the loose file is read.
                    if (bitmap != null) {
                        btm = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    btm = null;
                }
                if (btm != null) {
                    int bitmapH = bitmap.getHeight();
                    int bitmapW = bitmap.getWidth();

                    int iconW = meta.width;
                    int iconH = meta.height;
                    Canvas canvas = new Canvas(btm);
                    Rect locRect = new Rect();
                    //宽高有换越的，按宽高比例换算
                    int scaleW = 1;
                    int scaleH = 1;
                    if (loc.getDouble(4) != bitmapW) {
                        scaleW = (int) (loc.getDouble(4) / bitmapW);
                    }
                    if (loc.getDouble(5) != bitmapH) {
                        scaleH = (int) (loc.getDouble(5) / bitmapH);
                    }

                    // Edge = round(coordinate × scale × atlas pixels / meta size). For example,
                    // left 2 with scaleW 1, bitmapW 256 and meta.width 16 gives 0.5 + 32 = 32.5,
                    // which truncates to 32.
                    locRect.left = (int) (0.5 + loc.getDouble(0) * scaleW * bitmapW / iconW);
                    locRect.right = (int) (0.5 + loc.getDouble(2) * scaleW * bitmapW / iconW);
                    locRect.top = (int) (0.5 + loc.getDouble(1) * scaleH * bitmapH / iconH);
                    locRect.bottom = (int) (0.5 + loc.getDouble(3) * scaleH * bitmapH / iconH);

                    canvas.drawBitmap(bitmap, locRect, new Rect(0, 0, bitmapW, bitmapH), new Paint());
                }
            }

            //在MODPE正常的item图集中找不到走分散图的
            if (btm == null) {
                try {
                    // icon_subindex plays no part here, so the suffix is always _0; for example,
                    // item "apple" gives images/items-opaque/apple_0.png.
                    String alternatFileName = alternatPath + iconName + "_0.png";
                    btm = readTextureBitmap(mainActivity, alternatFileName);
                    //如果分散的图也找不到,就用texture指定的图
                    if (btm == null && texture != null) {
                        btm = readTextureBitmap(mainActivity, texture);
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception not handled earlier, such as a JSONException from the metadata, makes
            // the method return null.
            btm = null;
        }
        return btm;
    }

    /**
     * Holds the instance lock, so overlapping calls run one after another. It waits 600 ms and
     * builds each icon in list order. For lists over 20 items it sends message 1 every tenth item
     * and sleeps 200 ms per item; 25 plugins give messages at 0, 10 and 20 plus the final one.
     */
    public void loadPluginDrw(final Handler jsReflashHander) {
        if (pluginList != null) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (DtPluginImpl.this) {
                        try {
                            Thread.sleep(600);
                            // This is the same list object, not a copy, so the size is re-read on
                            // every pass.
                            List<PluginItem> pluginListTmp = pluginList;
                            for (int i = 0; i < pluginListTmp.size(); i++) {
                                PluginItem plugin = pluginListTmp.get(i);
                                Bitmap drw = getPluginDrwable(plugin.iconName,plugin.iconSubindex,plugin.texture,plugin.type);
                                putDrwId(plugin.id, drw);
                                pluginNameMap.put(plugin.id, plugin.name);
                                if (pluginListTmp.size() > 20) {
                                    if (i % 10 == 0) {
                                        jsReflashHander.sendEmptyMessage(1);
                                    }
                                    Thread.sleep(200);
                                }
                            }
                            // The final message covers lists of 20 or fewer, which get no progress
                            // messages. The atlases are recycled only after every icon has been
                            // cut from them.
                            jsReflashHander.sendEmptyMessage(1);
                            //加载完就收回图集
                            recycleBitmap();
                        }
                        catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            t.start();
        }
    }

    /**
     * Maps a plugin id to 9 row-major grid cells, each holding "id:data" or "0".
     */
    public Map<Integer, String[]> pluginComposed = new HashMap<>();

    /**
     * Missing rows, short rows and blank characters become "0". A character with no matching
     * ingredient leaves its cell null. A null shape, or an ingredients array whose length is not a
     * multiple of 3, throws, and the exception is caught, so nothing is stored for that id.
     */
    public void addPluginComposed(int id, String[] shape, int[] ingredients) {
        try {
            String[] ingre = new String[9];
            for (int shape_iterator = 0; shape_iterator < 3; shape_iterator++) {
                int ingre_row_start = shape_iterator * 3;
                //shape的行数不足3的，该行都放ID0
                if (shape_iterator >= shape.length) {
                    ingre[ingre_row_start] = "0";
                    ingre[ingre_row_start + 1] = "0";
                    ingre[ingre_row_start + 2] = "0";
                } else {
                    String rowLine = shape[shape_iterator];
                    int rowLineLength = rowLine.length();
                    for (int rowLineIterator = 0; rowLineIterator < 3; rowLineIterator++) {
                        String shapeElement = null;
                        //如果没有超过该行的长度，就取出这个字符
                        if (rowLineLength >= (rowLineIterator + 1)) {
                            shapeElement = rowLine.substring(rowLineIterator, (rowLineIterator + 1));
                        }
                        int ingre_index = ingre_row_start + rowLineIterator;
                        //CHAR数据不足或者为空的，都放ID0，否则就遍历材料找一下ID
                        if (shapeElement == null || shapeElement.trim().length() == 0) {
                            ingre[ingre_index] = "0";
                        } else {
                            int rowLineChar = shapeElement.charAt(0);
                            // i advances by three per pass (i += 2, then i++), visiting 0, 3, 6
                            // and so on. For example, shape {"AA","B"} with {'A',5,0,'B',7,1}
                            // gives 5:0,5:0,0 / 7:1,0,0 / 0,0,0.
                            for (int i = 0; i < ingredients.length; i += 2, i++) {
                                //材料数组每3个一组(字母,ID,数据)，字母要跟SHAPE的字母对齐
                                if (i % 3 == 0) {
                                    if (ingredients[i] == rowLineChar) {
                                        ingre[ingre_index] = ingredients[i + 1] + ":" + ingredients[i + 2];
                                        break;
                                    }
                                }

                            }

                        }

                    }

                }
            }

            pluginComposed.put(id, ingre);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the stored array itself, or null when the id has no recipe.
     */
    public String[] getPluginComposed(int id) {
        if (pluginComposed.containsKey(id)) {
            return pluginComposed.get(id);
        } else {
            return null;
        }
    }
}
