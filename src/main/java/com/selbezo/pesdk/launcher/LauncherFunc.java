/*
 * Declares the launcher functions the app can call; any call may throw LauncherNotSupportException
 * when this launcher lacks it.
 */
package com.selbezo.pesdk.launcher;

import android.app.Activity;

import com.selbezo.pesdk.launcher.exception.LauncherNotSupportException;

/**
 * 启动器功能
 */
public interface LauncherFunc {
    void startMcWithFloatWindow(Activity mContext) throws LauncherNotSupportException;
}
