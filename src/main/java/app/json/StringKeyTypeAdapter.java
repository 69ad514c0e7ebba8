/*
 * Gson adapter that hands the wrapped adapter a tree in which chosen array or object values have
 * become JSON strings. read parses the whole value into a tree. For each listed key whose value is
 * an array or object, it puts in a string primitive holding that value's compact JSON text, then
 * decodes the tree with the wrapped adapter. write goes straight to the wrapped adapter, so values
 * are written in its own form and are not turned back into strings.
 */
package app.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringKeyTypeAdapter<T> extends TypeAdapter<T> {
    @NotNull
    public final TypeAdapter<T> delegate;
    @NotNull
    public final List<String> keys;
    @NotNull
    public final JsonParser parser;

    @Override
    public T read(@NotNull JsonReader reader) throws IOException {
        Intrinsics.checkParameterIsNotNull(reader, "reader");
        Objects.requireNonNull(this.parser);
        // Reads the entire next value from the stream; the rest of read works on this tree.
        JsonElement json = JsonParser.parseReader(reader);
        ArrayList<Pair<String, JsonElement>> arrayList = new ArrayList<Pair<String, JsonElement>>(this.keys.size());
        Iterator<String> iterator = this.keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Intrinsics.checkExpressionValueIsNotNull(json, "json");
            // getAsJsonObject throws if the top-level value is not an object, and a missing key
            // gives a null node.
            JsonElement node = json.getAsJsonObject().get(key);
            arrayList.add(new Pair<String, JsonElement>(key, node));
        }
        // All lookups finish before the object changes, so a key listed twice just converts the
        // same value twice.
        ArrayList<Pair<String, JsonElement>> arrayList2 = new ArrayList<Pair<String, JsonElement>>();
        Iterator<Pair<String, JsonElement>> iterator2 = arrayList.iterator();
        while (iterator2.hasNext()) {
            Pair<String, JsonElement> entry = iterator2.next();
            JsonElement value = entry.getSecond();
            // Only arrays and objects are turned into string values
            if (!(value == null || !(value instanceof JsonArray) && !(value instanceof JsonObject))) {
                arrayList2.add(entry);
            }
        }
        for (Pair<String, JsonElement> pair : arrayList2) {
            String key = pair.getFirst();
            JsonElement value = pair.getSecond();
            Intrinsics.checkExpressionValueIsNotNull(json, "json");
            // Removing before adding moves the key to the end of the object's member order.
            json.getAsJsonObject().remove(key);
            JsonObject jsonObject = json.getAsJsonObject();
            // Example: with keys [a, b], {"a":[1,2],"b":3} becomes {"b":3,"a":"[1,2]"}.
            String text = value.toString();
            JsonElement replacement = text == null ? JsonNull.INSTANCE : new JsonPrimitive(text);
            jsonObject.add(key, replacement);
        }
        Intrinsics.checkExpressionValueIsNotNull(json, "json");
        TypeAdapter<T> delegate = this.delegate;
        // The delegate decodes the changed tree, so the fields it maps to these keys must accept
        // strings.
        return delegate.fromJsonTree(json);
    }

    @Override
    public void write(@Nullable JsonWriter writer, T value) throws IOException {
        this.delegate.write(writer, value);
    }

    public StringKeyTypeAdapter(@NotNull TypeAdapter<T> originalTypeAdapter, @NotNull List<String> asStringKeys) {
        super();
        Intrinsics.checkParameterIsNotNull(originalTypeAdapter, "originalTypeAdapter");
        Intrinsics.checkParameterIsNotNull(asStringKeys, "asStringKeys");
        this.delegate = originalTypeAdapter;
        this.keys = asStringKeys;
        this.parser = new JsonParser();
    }

}
