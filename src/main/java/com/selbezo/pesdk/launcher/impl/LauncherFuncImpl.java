/*
 * Builds on LauncherFuncDefault's behaviour and overrides startMcWithFloatWindow, which logs the
 * call and then opens McLauncherActivity from the caller's activity.
 */
package com.selbezo.pesdk.launcher.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.selbezo.pesdk.launcher.LauncherFunc;
import com.selbezo.pesdk.launcher.exception.LauncherNotSupportException;
import com.selbezo.pesdk.mcfloat.McLauncherActivity;

public class LauncherFuncImpl extends LauncherFuncDefault implements LauncherFunc {
    /**
     * Minecraft 带浮窗
     */
    @Override
    public void startMcWithFloatWindow(Activity mContext) throws LauncherNotSupportException {
        Log.d("Mc/" + "Launcher", "startMcWithFloatWindow(012)");
        // An explicit intent with no extras or flags, so McLauncherActivity receives a plain
        // launch.
        Intent intent = new Intent(mContext, McLauncherActivity.class);
        mContext.startActivity(intent);
    }
}
