/*
 * Captures the generic type PopupData for Gson deserialization.
 */
package app.popup;

import app.popup.model.PopupData;

public final class PopupDataTypeToken extends com.google.gson.reflect.TypeToken<PopupData> {
}
