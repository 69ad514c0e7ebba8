/*
 * Holds the picker screen's one navigation argument, maxImport, in a map and converts it to and
 * from a Bundle. fromBundle and toBundle copy the key only when it is present. Builder fills its
 * own map and build copies it into a new instance, so later builder calls leave that instance
 * unchanged.
 */
package app.picker;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class PickerFragmentArgs {
    public final HashMap arguments;

    public PickerFragmentArgs() {
        this.arguments = new HashMap();
    }

    private PickerFragmentArgs(HashMap argumentsMap) {
        HashMap hashMap = new HashMap();
        this.arguments = hashMap;
        hashMap.putAll(argumentsMap);
    }

    @NonNull
    public static PickerFragmentArgs fromBundle(@NonNull Bundle bundle) {
        PickerFragmentArgs __result = new PickerFragmentArgs();
        bundle.setClassLoader(PickerFragmentArgs.class.getClassLoader());
        // An absent key leaves the map empty, and getMaxImport on the result then throws.
        if (bundle.containsKey("maxImport")) {
            int maxImport = bundle.getInt("maxImport");
            __result.arguments.put("maxImport", maxImport);
        }
        return __result;
    }

    public int getMaxImport() {
        // The key must be present: a missing entry unboxes null and throws NullPointerException.
        // equals, hashCode and toString all go through here as well.
        return ((Integer) this.arguments.get("maxImport")).intValue();
    }

    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("maxImport")) {
            __result.putInt("maxImport", ((Integer) this.arguments.get("maxImport")).intValue());
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || PickerFragmentArgs.class != object.getClass()) {
            return false;
        }
        PickerFragmentArgs that = (PickerFragmentArgs) object;
        // Two instances match when both have the key and the values agree. A difference in key
        // presence returns false before any value is read.
        if (this.arguments.containsKey("maxImport") != that.arguments.containsKey("maxImport") || getMaxImport() != that.getMaxImport()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: maxImport 5 hashes to 36.
        return getMaxImport() + 31;
    }

    @Override
    public String toString() {
        return "PickerFragmentArgs{maxImport=" + getMaxImport() + "}";
    }

    /** Safe Args' builder, as the editor's calls name it. */
    public static class Builder {
        private final HashMap arguments = new HashMap();

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setMaxImport(int maxImport) {
            this.arguments.put("maxImport", maxImport);
            return this;
        }

        @NonNull
        public PickerFragmentArgs build() {
            return new PickerFragmentArgs(arguments);
        }
    }
}
