/*
 * Supplies advertising, device and unique ids, each of which may be null; every getter may block
 * and can be interrupted.
 */
package app.provider;

import org.jetbrains.annotations.Nullable;

public interface DeviceIdentifiers {
    @Nullable
    String getAdvertisingId() throws InterruptedException;

    @Nullable
    String getDeviceId() throws InterruptedException;

    @Nullable
    String getUniqueId() throws InterruptedException;
}
