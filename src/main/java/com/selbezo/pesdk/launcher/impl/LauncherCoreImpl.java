/*
 * Reports the launcher version as the fixed string "012".
 */
package com.selbezo.pesdk.launcher.impl;

import com.selbezo.pesdk.launcher.LauncherCore;

public class LauncherCoreImpl implements LauncherCore {
    @Override
    public String getVersion() {
        return "012";
    }
}
