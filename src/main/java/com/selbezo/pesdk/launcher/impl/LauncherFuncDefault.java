/*
 * Base set of launcher functions in which every call fails with LauncherNotSupportException. A
 * launcher version subclasses it and overrides only the calls it supports.
 */
package com.selbezo.pesdk.launcher.impl;

import android.app.Activity;

import com.selbezo.pesdk.launcher.LauncherFunc;
import com.selbezo.pesdk.launcher.exception.LauncherNotSupportException;

/**
 * Every call is unsupported until a launcher version overrides it.
 */
public class LauncherFuncDefault implements LauncherFunc {
    @Override
    public void startMcWithFloatWindow(Activity mContext) throws LauncherNotSupportException {
        // The message is the method name, so a caller can tell which call was refused.
        throw new LauncherNotSupportException("startMcWithFloatWindow");
    }
}
