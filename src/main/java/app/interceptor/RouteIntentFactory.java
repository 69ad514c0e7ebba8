/*
 * Builds an Intent for a RouteRequest; the contract allows a null result.
 */
package app.interceptor;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RouteIntentFactory {

    @Nullable
    Intent createIntent(@NotNull RouteRequest request);
}
