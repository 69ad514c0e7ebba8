/*
 * Gson model for one styled piece of popup content: a style number, text, an image URL, a uri and
 * foreground and background colours. The colours are stored as strings and turned into Android
 * colour ints by their getters.
 */
package app.popup.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class PopupElement implements Serializable {
    /**
     * A null or empty string yields null; otherwise Color.parseColor converts it, so "#FF0000"
     * becomes 0xFFFF0000. A string parseColor cannot read makes it throw IllegalArgumentException.
     */
    @Nullable
    public final Integer getBackgroundColor() {
        String color = this.backgroundColor;
        boolean empty;
        if (color != null) {
            CharSequence chars = color;
            if (chars.length() != 0) {
                empty = false;
                return empty ? null : Color.parseColor(this.backgroundColor);
            }
        }

        empty = true;
        // Reached only for a null or empty colour string, where empty is true, so this returns
        // null.
        return empty ? null : Color.parseColor(this.backgroundColor);
    }

    @Nullable
    public final String getContent() {
        return this.content;
    }

    /**
     * Same rules as getBackgroundColor: "#00FF00" gives 0xFF00FF00, while null or "" gives null.
     */
    @Nullable
    public final Integer getForegroundColor() {
        String color = this.foregroundColor;
        boolean empty;
        if (color != null) {
            CharSequence chars = color;
            if (chars.length() != 0) {
                empty = false;
                return empty ? null : Color.parseColor(this.foregroundColor);
            }
        }

        empty = true;
        return empty ? null : Color.parseColor(this.foregroundColor);
    }

    @Nullable
    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final int getStyle() {
        return this.style;
    }

    @Nullable
    public final String getUri() {
        return this.uri;
    }

    /**
     * A primitive, so when JSON has no "style" key it stays 0.
     */
    @SerializedName("style")
    private int style;

    @SerializedName("content")
    @Nullable
    private String content;

    @SerializedName("imageUrl")
    @Nullable
    private String imageUrl;

    @SerializedName("uri")
    @Nullable
    private String uri;

    @SerializedName("foregroundColor")
    @Nullable
    private String foregroundColor;

    @SerializedName("backgroundColor")
    @Nullable
    private String backgroundColor;
}
