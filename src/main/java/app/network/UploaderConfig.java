/*
 * Opens the account repository's store named "uploader" each time an instance is created.
 */
package app.network;

import b.a.a.p0.cache.store.KeyValueStore;
import app.device.DeviceUtilKt;

public final class UploaderConfig {
    public final KeyValueStore config = DeviceUtilKt.getAccountRepository().openStore("uploader");
}
