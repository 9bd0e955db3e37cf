/*
 * Stand-in for the launcher core's TGA reader, not rebuilt here: uncompressed 24- and 32-bit
 * true-colour TGA into a Bitmap.
 */
package com.selbezo.pesdkb.mcpelauncher.texture;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TGAImageLoader {
    public Bitmap load(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] header = new byte[18];
        data.readFully(header);
        int bytesPerPixel = (header[16] & 0xff) / 8;
        if (header[2] != 2 || (bytesPerPixel != 3 && bytesPerPixel != 4)) {
            throw new IOException("not an uncompressed 24- or 32-bit TGA");
        }
        int width = (header[12] & 0xff) | (header[13] & 0xff) << 8;
        int height = (header[14] & 0xff) | (header[15] & 0xff) << 8;
        boolean topDown = (header[17] & 0x20) != 0;
        data.skipBytes(header[0] & 0xff);
        byte[] pixel = new byte[bytesPerPixel];
        int[] colors = new int[width * height];
        for (int row = 0; row < height; row++) {
            int y = topDown ? row : height - 1 - row;
            for (int x = 0; x < width; x++) {
                data.readFully(pixel);
                int alpha = bytesPerPixel == 4 ? pixel[3] & 0xff : 0xff;
                colors[y * width + x] = alpha << 24 | (pixel[2] & 0xff) << 16 | (pixel[1] & 0xff) << 8 | (pixel[0] & 0xff);
            }
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }
}
