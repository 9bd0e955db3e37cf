/*
 * Declares the store of items that game scripts add. addPluginList collects the items, and
 * loadPluginDrw builds their icons and reports to the handler it is given. getDrwId, getPluginName
 * and getPluginComposed then read them back by id.
 */
package com.selbezo.pesdk.mcfloat.func;

import android.graphics.Bitmap;
import android.os.Handler;

import com.selbezo.pesdk.mcfloat.model.PluginItem;

import java.util.List;

/**
 * 游戏脚本添加的物品: their list, names, icons and recipes, as the app reads them.
 */
public interface DtPlugin {
	void addPluginList(PluginItem plugin);

	List<PluginItem> getPluginList();

	String getPluginName(int drwId);

	void cleanPluginList();

	void loadPluginDrw(Handler jsReflashHander);

	Bitmap getDrwId(Integer drwId);

	int getPluginDrwSize();

	void clearPluginDrw();

	void recycleAllBitmap();

	void addPluginComposed(int id, String[] shape, int[] ingredients);

	String[] getPluginComposed(int id);
}
