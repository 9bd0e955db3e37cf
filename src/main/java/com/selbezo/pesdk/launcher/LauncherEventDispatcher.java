/*
 * Keeps a single process-wide holder for the app's launcher event listener, built when the class
 * loads.
 */
package com.selbezo.pesdk.launcher;

/**
 * Keeps the app's listener for launcher events.
 */
public class LauncherEventDispatcher {
    private static final LauncherEventDispatcher instance = new LauncherEventDispatcher();
    /**
     * Null until setListener runs; a later set replaces the earlier listener, and getListener
     * returns whatever was last set.
     */
    private LauncherEventListener listener;

    public static LauncherEventDispatcher getInstance() {
        return instance;
    }

    public void setListener(LauncherEventListener listener) {
        this.listener = listener;
    }

    public LauncherEventListener getListener() {
        return listener;
    }
}
