/*
 * Stand-in for the launcher core's function switches, not rebuilt here: it keeps the setting.
 */
package com.selbezo.pesdkd;

public class McFuncManager {
    /** 双击前进键疾跑 */
    public static boolean sprintRun = false;

    public static void setSprintRun(boolean enable) {
        sprintRun = enable;
    }
}
