/*
 * Holds the navigation arguments of the text-input screen in a map keyed by argument name; the
 * only argument is textElementId. fromBundle reads the map from a Bundle and requires the key, and
 * toBundle writes it back. Builder fills the map for a caller that navigates to the screen.
 * equals, hashCode and toString all work from that single value.
 */
package app.editor.input;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class InputTextFragmentArgs {
    /**
     * A raw map, so a key can be present with a null value; containsKey, not the value, tells
     * whether the argument was given.
     */
    public final HashMap arguments = new HashMap();

    public InputTextFragmentArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static InputTextFragmentArgs fromBundle(@NonNull Bundle bundle) {
        InputTextFragmentArgs __result = new InputTextFragmentArgs();
        // Sets the class loader the bundle uses when unparcelling its values.
        bundle.setClassLoader(InputTextFragmentArgs.class.getClassLoader());
        // The key must exist, but its value may be null, since getString returns null for a key
        // mapped to null.
        if (bundle.containsKey("textElementId")) {
            String textElementId;
            textElementId = bundle.getString("textElementId");
            __result.arguments.put("textElementId", textElementId);
        } else {
            // There is no default, so a missing key stops creation instead of yielding args
            // without the id.
            throw new IllegalArgumentException("Required argument \"textElementId\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @Nullable
    public String getTextElementId() {
        return (String) arguments.get("textElementId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // The key is only written if it was set, so args built without setTextElementId give an
        // empty Bundle, which fromBundle would then reject.
        if (arguments.containsKey("textElementId")) {
            String textElementId = (String) arguments.get("textElementId");
            __result.putString("textElementId", textElementId);
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        InputTextFragmentArgs that = (InputTextFragmentArgs) object;
        // A key set to null and a key never set compare unequal, even though both getters return
        // null.
        if (arguments.containsKey("textElementId") != that.arguments.containsKey("textElementId")) {
            return false;
        }
        if (getTextElementId() != null ? !getTextElementId().equals(that.getTextElementId()) : that.getTextElementId() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Presence is not hashed, so set-to-null and never-set both hash to 31 * 1 + 0 = 31. That
        // is consistent with equals, because unequal objects may share a hash.
        result = 31 * result + (getTextElementId() != null ? getTextElementId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "InputTextFragmentArgs{"
                + "textElementId=" + getTextElementId()
                + "}";
    }

    /** Safe Args' builder, as the editor's calls name it. */
    public static class Builder {
        /**
         * Each Builder owns one args object and build returns that same instance, so a setter
         * called after build changes an object already handed out.
         */
        private final InputTextFragmentArgs args = new InputTextFragmentArgs();

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setTextElementId(@Nullable String textElementId) {
            // Null is stored too, and it still counts as present for toBundle and equals.
            args.arguments.put("textElementId", textElementId);
            return this;
        }

        @NonNull
        public InputTextFragmentArgs build() {
            return args;
        }
    }
}
