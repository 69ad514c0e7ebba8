/*
 * Reads the cached privileges from the account repository's "privileges" key-value store.
 */
package app.privilege;

import app.device.DeviceUtilKt;
import b.a.a.p0.cache.store.KeyValueStore;

import com.daldario.nichi.privilege.model.RespPrivileges;

import org.jetbrains.annotations.Nullable;

public final class PrivilegeCache {
    public final KeyValueStore storage = DeviceUtilKt.getAccountRepository().openStore("privileges");

    @Nullable
    public final RespPrivileges getCachedPrivileges() {
        // The stored value is cast to RespPrivileges, so a value of another type under this key
        // would throw ClassCastException.
        return (RespPrivileges) this.storage.read("resources 20191025");
    }
}
