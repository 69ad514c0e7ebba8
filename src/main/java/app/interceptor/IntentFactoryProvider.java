/*
 * Supplies a RouteIntentFactory; RouterTable pairs each provider with an Integer priority.
 */
package app.interceptor;

import org.jetbrains.annotations.NotNull;

public interface IntentFactoryProvider {

    @NotNull
    RouteIntentFactory get();
}
