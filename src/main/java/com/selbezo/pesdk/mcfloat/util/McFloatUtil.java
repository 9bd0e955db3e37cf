/*
 * Joins three floats with commas in Java's default float format; for example, 10, 70, -5 gives
 * "10.0,70.0,-5.0".
 */
package com.selbezo.pesdk.mcfloat.util;

public class McFloatUtil {

	/**
	 * 坐标字符串 "x,y,z"
	 */
	public static String getLocationString(float x, float y, float z) {
		return x + "," + y + "," + z;
	}
}
