/*
 * A texture entry of a render graph as Gson reads it, with id, type and path strings, width,
 * height, a mipmap flag and a windowSize int. Keys absent from the JSON keep the constructor
 * values, so width and height stay -1, windowSize stays 1, mipmap stays false and the strings stay
 * empty.
 */
package app.render.graph;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class TextureResource {
    @SerializedName("height")
    private final int height;
    @SerializedName("id")
    @NotNull
    private final String id;
    @SerializedName("mipmap")
    private boolean mipmap;
    @SerializedName("path")
    @NotNull
    private final String path;
    @SerializedName("type")
    @NotNull
    private final String type;
    @SerializedName("width")
    private final int width;
    @SerializedName("windowSize")
    private final int windowSize;

    public TextureResource() {
        this.id = "";
        this.type = "";
        this.width = -1;
        this.height = -1;
        this.path = "";
        this.windowSize = 1;
    }

    public final int getHeight() {
        return this.height;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    public final boolean isMipmap() {
        return this.mipmap;
    }

    @NotNull
    public final String getPath() {
        return this.path;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getWindowSize() {
        return this.windowSize;
    }
}
