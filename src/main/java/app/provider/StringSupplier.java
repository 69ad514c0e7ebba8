/*
 * Returns a non-null string on demand; CrumbTracker reads its session token through this type.
 */
package app.provider;

import org.jetbrains.annotations.NotNull;

public interface StringSupplier {
    @NotNull
    String get();
}
