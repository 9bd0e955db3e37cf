/*
 * Holds an effect id and a level, both short; a new item has level zero.
 */
package com.selbezo.pesdk.mcfloat.model;

/**
 * 药水效果
 */
public class PotionItem {
	public short id;
	public short level;
}
