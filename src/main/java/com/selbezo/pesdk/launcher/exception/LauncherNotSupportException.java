/*
 * A checked exception, so every caller of a launcher function must catch or declare it;
 * LauncherFuncDefault puts the call's name in the message.
 */
package com.selbezo.pesdk.launcher.exception;

/**
 * Thrown by a launcher call that this launcher version does not offer.
 */
public class LauncherNotSupportException extends Exception {
    public LauncherNotSupportException(String message) {
        super(message);
    }
}
