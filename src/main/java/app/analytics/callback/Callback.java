/*
 * Declares three listener callbacks: readiness, each incoming string message, and closing.
 */
package app.analytics.callback;

import org.jetbrains.annotations.NotNull;

public interface Callback {

    void onReady();

    void onMessage(@NotNull String message);

    void onClose();
}
