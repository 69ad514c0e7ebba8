/*
 * Opens two key-value stores, user and product, when a session is constructed. User info is read
 * from and written to the user store under the single key "user info".
 */
package app.engine.start;

import b.a.a.p0.cache.store.KeyValueStore;
import app.device.DeviceUtilKt;

import com.daldario.nichi.user.model.UserInfo;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserSession {

    public final KeyValueStore userStore = DeviceUtilKt.getAccountRepository().openStore("user");
    public final KeyValueStore productStore = DeviceUtilKt.getAccountRepository().openStore("product");

    @Nullable
    public final UserInfo getUserInfo() {
        // The stored object is cast back to UserInfo, and the value is null when nothing has been
        // written yet.
        return (UserInfo) this.userStore.read("user info");
    }

    public final void setUserInfo(@NotNull UserInfo userInfo) {
        Intrinsics.checkParameterIsNotNull(userInfo, "userInfo");
        // The page cache receives the new uid before the info is stored, on every call.
        DeviceUtilKt.getPageCache().onMessage(userInfo.getUid());
        this.userStore.write("user info", userInfo);
    }
}
