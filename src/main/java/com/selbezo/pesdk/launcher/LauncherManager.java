/*
 * Gives the app one process-wide LauncherManager, built eagerly when the class loads. Its three
 * parts are each created once with the manager, and every getter returns the same object on each
 * call. Any state kept inside the core, function or runtime object is therefore shared by every
 * caller in the process.
 */
package com.selbezo.pesdk.launcher;

import com.selbezo.pesdk.launcher.impl.LauncherCoreImpl;
import com.selbezo.pesdk.launcher.impl.LauncherFuncImpl;
import com.selbezo.pesdk.launcher.impl.LauncherRuntimeImpl;

/**
 * The app's entry to this launcher plug-in.
 */
public class LauncherManager {
    private static final LauncherManager instance = new LauncherManager();
    private final LauncherCore launcherCore = new LauncherCoreImpl();
    private final LauncherFunc launcherFunc = new LauncherFuncImpl();
    private final LauncherRuntime launcherRuntime = new LauncherRuntimeImpl();

    public static LauncherManager getInstance() {
        return instance;
    }

    public LauncherCore getLauncherCore() {
        return launcherCore;
    }

    public LauncherFunc getLauncherFunc() {
        return launcherFunc;
    }

    public LauncherRuntime getLauncherRuntime() {
        return launcherRuntime;
    }
}
