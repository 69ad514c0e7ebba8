/*
 * Gson model for a popup as a whole. It holds a uri, the content as a JSON string, the events to
 * share on show and on content click, and the buttons. getContentElements parses that content
 * string into PopupElement objects.
 */
package app.popup.model;

import com.daldario.nichi.core.gson.AsString;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class PopupData {
    @Nullable
    public final List<PopupButton> getButtons() {
        return this.buttons;
    }

    @Nullable
    public final PopupEvent getClickContentEvent() {
        return this.clickContentEvent;
    }

    /**
     * The content string is parsed again on each call with a new Gson instance, so every call
     * builds a new list. Null content, malformed JSON, an I/O failure or any other exception
     * yields null instead of a list.
     */
    @Nullable
    public final List<PopupElement> getContentElements() {
        List elements = null;

        try {
            Gson g = new Gson();
            String json = this.content;
            Object parsed;
            if (json != null) {
                try {
                    // The type token makes Gson build PopupElement objects instead of generic
                    // maps.
                    parsed = g.fromJson(json, new PopupElementListTypeToken().getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    parsed = null;
                } catch (JsonIOException e) {
                    e.printStackTrace();
                    parsed = null;
                }
            } else {
                parsed = null;
            }

            elements = (List) parsed;
        } catch (Exception e) {
            // any other failure leaves the result null
        }

        return elements;
    }

    @Nullable
    public final String getContent() {
        return this.content;
    }

    @Nullable
    public final PopupEvent getPresentEvent() {
        return this.presentEvent;
    }

    @Nullable
    public final String getUri() {
        return this.uri;
    }

    @SerializedName("uri")
    @Nullable
    private String uri;

    /**
     * Kept as raw JSON text, which getContentElements turns into elements.
     */
    @AsString
    @SerializedName("content")
    @Nullable
    private String content;

    @SerializedName("presentEvent")
    @Nullable
    private PopupEvent presentEvent;

    @SerializedName("clickContentEvent")
    @Nullable
    private PopupEvent clickContentEvent;

    @SerializedName("buttons")
    @Nullable
    private List<PopupButton> buttons;
}
