/*
 * Defines a security Provider subclass that forwards its name and version and always passes null
 * as the info text.
 */
package app.filter;

import java.security.Provider;

public final class CryptoProvider extends Provider {
    public CryptoProvider(String name, double version, String info) {
        super(name, version, null);
    }
}
