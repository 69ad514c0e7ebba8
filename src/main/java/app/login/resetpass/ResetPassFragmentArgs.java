/*
 * Carries the navigation arguments of the reset-password screen, whose one required entry is the
 * "email" string. fromBundle checks that entry and copies it from a Bundle into the values map,
 * while the HashMap constructor copies a prepared map as is. getEmail, equals, hashCode and
 * toString all read back from that same map.
 */
package app.login.resetpass;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class ResetPassFragmentArgs {

    /**
     * Raw map keyed by argument name; fromBundle only ever stores the key "email".
     */
    public final HashMap values = new HashMap();

    public ResetPassFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static ResetPassFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ResetPassFragmentArgs __result = new ResetPassFragmentArgs();
        // Set before any value is read, so parcelled values in the bundle are unpacked with this
        // app's class loader.
        bundle.setClassLoader(ResetPassFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("email")) {
            String RTLEmail;
            RTLEmail = bundle.getString("email");
            // A key that is present but holds null is rejected just like a missing key, so
            // getEmail on a result of fromBundle never returns null.
            if (RTLEmail == null) {
                throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
            }
            __result.values.put("email", RTLEmail);
        } else {
            throw new IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    public String getEmail() {
        return (String) values.get("email");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ResetPassFragmentArgs.class != object.getClass()) {
            return false;
        }
        ResetPassFragmentArgs that = (ResetPassFragmentArgs) object;
        if (values.containsKey("email") != that.values.containsKey("email")) {
            return false;
        }
        if (getEmail() != null ? !getEmail().equals(that.getEmail()) : that.getEmail() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // An email with hash h gives 31 + h; a null email gives 31.
        result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ResetPassFragmentArgs{"
                + "email=" + getEmail()
                + "}";
    }

    @SuppressWarnings("unchecked")
    public ResetPassFragmentArgs(HashMap argumentsMap) {
        // Nothing is checked here: a map without "email" makes getEmail return null, and a
        // non-String value makes getEmail throw ClassCastException.
        this.values.putAll(argumentsMap);
    }
}
