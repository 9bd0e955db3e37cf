/*
 * Stand-in for the launcher core's screenshot writer, not rebuilt here: saves a bitmap as PNG.
 */
package com.selbezo.pesdkb.mcpelauncher;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ScreenshotHelper {
    public static void saveScreenShortBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
