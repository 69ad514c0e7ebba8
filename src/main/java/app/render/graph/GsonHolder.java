/*
 * Creates one Gson instance when the class loads and keeps it in gson.
 */
package app.render.graph;

import com.google.gson.Gson;

public final class GsonHolder {
    public static final GsonHolder INSTANCE = null;
    public static final Gson gson = new Gson();
}
