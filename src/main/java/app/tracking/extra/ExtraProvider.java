/*
 * Supplies the non-null extra object that CrumbTracker serializes into every event; the call may
 * block and can be interrupted.
 */
package app.tracking.extra;

import org.jetbrains.annotations.NotNull;

public interface ExtraProvider {
    @NotNull
    Object getExtra() throws InterruptedException;
}
