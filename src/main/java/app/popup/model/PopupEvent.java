/*
 * Gson model for an event a popup sends through its activity. It carries an event name and a
 * string payload, and either may be null.
 */
package app.popup.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class PopupEvent {
    @Nullable
    public final String getEventName() {
        return this.eventName;
    }

    @Nullable
    public final String getPayload() {
        return this.payload;
    }

    @SerializedName("eventName")
    @Nullable
    private String eventName;

    @SerializedName("payload")
    @Nullable
    private String payload;
}
