/*
 * Supplies the app's identifier and secret, both as non-null strings.
 */
package app.provider;

import org.jetbrains.annotations.NotNull;

public interface AppCredentials {
    @NotNull
    String getAppId();

    @NotNull
    String getAppSecret();
}
