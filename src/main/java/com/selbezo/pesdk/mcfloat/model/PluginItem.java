/*
 * Public fields for one script-added item; id is the key that the DtPlugin lookups use.
 */
package com.selbezo.pesdk.mcfloat.model;

/**
 * 游戏脚本添加的物品; type is DtPluginImpl.ITEM_OPAQUE or TERRAIN_OPAQUE, the atlas its icon is in.
 */
public class PluginItem {
	public int id;
	public String name;
	public String iconName;
	public int iconSubindex;
	public String texture;
	public int type;
}
