/*
 * Carries one string argument in a raw map under the key elementId. fromBundle checks the key
 * before reading it and throws IllegalArgumentException when it is absent or null. toBundle writes
 * the value back under the same key, so the two round-trip. The Builder fills a single instance.
 */
package app.editor.filter;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Navigation arguments of the filter screen (Safe Args' form): the required elementId of the
 * photo element to adjust.
 */
public class FilterFragmentArgs {
    public final HashMap arguments = new HashMap();

    @NonNull
    @SuppressWarnings("unchecked")
    public static FilterFragmentArgs fromBundle(@NonNull Bundle bundle) {
        FilterFragmentArgs result = new FilterFragmentArgs();
        bundle.setClassLoader(FilterFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("elementId") || bundle.getString("elementId") == null) {
            throw new IllegalArgumentException("Required argument \"elementId\" is missing or null");
        }
        result.arguments.put("elementId", bundle.getString("elementId"));
        return result;
    }

    @NonNull
    public String getElementId() {
        return (String) arguments.get("elementId");
    }

    @NonNull
    public Bundle toBundle() {
        Bundle result = new Bundle();
        result.putString("elementId", getElementId());
        return result;
    }

    public static class Builder {
        private final FilterFragmentArgs args = new FilterFragmentArgs();

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setElementId(@NonNull String elementId) {
            if (elementId == null) {
                throw new IllegalArgumentException("Argument \"elementId\" is marked as non-null but was passed a null value.");
            }
            args.arguments.put("elementId", elementId);
            return this;
        }

        @NonNull
        public FilterFragmentArgs build() {
            // Returns the builder's own instance, not a copy, so a later setElementId on the same
            // builder changes args already built.
            return args;
        }
    }
}
