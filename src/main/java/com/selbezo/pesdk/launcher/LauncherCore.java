/*
 * Declares the launcher's core information; its one call reports the launcher's version string.
 */
package com.selbezo.pesdk.launcher;

/**
 * 启动器核心信息
 */
public interface LauncherCore {
    String getVersion();
}
