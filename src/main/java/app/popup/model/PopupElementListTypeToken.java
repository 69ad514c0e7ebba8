/*
 * Captures List<? extends PopupElement> so that Gson can deserialize a popup's content array.
 */
package app.popup.model;

import java.util.List;

public final class PopupElementListTypeToken extends com.google.gson.reflect.TypeToken<List<? extends PopupElement>> {
}
