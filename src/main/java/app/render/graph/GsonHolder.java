package app.render.graph;

import b.h.c.k_2;

/**
 * Holds one shared serializer instance for parsing graph files.
 */
public final class GsonHolder {
    public static final GsonHolder INSTANCE = null;
    public static final k_2 gson = new k_2();
}
