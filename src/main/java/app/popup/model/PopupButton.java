/*
 * Gson model for a popup button. It adds a confirm string and an event to the style, text, colour
 * and uri fields inherited from PopupElement.
 */
package app.popup.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class PopupButton extends PopupElement {
    @Nullable
    public final PopupEvent getEvent() {
        return this.event;
    }

    @Nullable
    public final String getConfirm() {
        return this.confirm;
    }

    @SerializedName("confirm")
    @Nullable
    private String confirm;

    /**
     * Shared by PopupButtonClickListener when the button is tapped.
     */
    @SerializedName("event")
    @Nullable
    private PopupEvent event;
}
