/*
 * Stand-in for the launcher core's texture atlas index, not rebuilt here. It reads a plain JSON
 * meta file: {"width": W, "height": H, "icons": {"name": [[x1, y1, x2, y2], …]}}, in pixels.
 */
package com.selbezo.pesdkb.mcpelauncher.texture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AtlasMeta {
    public int width;
    public int height;
    private final JSONObject icons;

    public AtlasMeta(InputStream in) {
        try (InputStream is = in) {
            JSONObject meta = new JSONObject(new String(is.readAllBytes(), StandardCharsets.UTF_8));
            width = meta.getInt("width");
            height = meta.getInt("height");
            icons = meta.getJSONObject("icons");
        } catch (IOException | JSONException e) {
            throw new IllegalArgumentException("atlas meta", e);
        }
    }

    /**
     * [x1, y1, x2, y2, width, height] of the icon, or null when the atlas lacks it (the stand-in
     * adds no icons).
     */
    public JSONArray getOrAddIcon(String name, int index) throws JSONException {
        JSONArray uvs = icons.optJSONArray(name);
        if (uvs == null || index >= uvs.length()) {
            return null;
        }
        JSONArray loc = new JSONArray(uvs.getJSONArray(index).toString());
        return loc.put(width).put(height);
    }
}
