package com.selbezo.pesdk.launcher;

/**
 * 启动器事件监听, handed in by the app.
 */
public interface LauncherEventListener {
}
