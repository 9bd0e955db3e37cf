/*
 * Holds target coordinates and a pending flag, all public and set directly by callers.
 */
package com.selbezo.pesdk.mcfloat.model;

/**
 * 角色要移动到的坐标; updateFlag is raised while a move waits for the next game tick.
 */
public class RolePosition {
	public float dest_x;
	public float dest_y;
	public float dest_z;
	public boolean updateFlag;
}
