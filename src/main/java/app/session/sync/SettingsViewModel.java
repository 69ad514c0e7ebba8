/*
 * Backs the settings screen with a user repository, a privilege repository and an observable
 * UserState. UserState pairs nullable user info with a nullable membership and compares by value.
 * The constructor rejects null repositories and leaves userState empty until a value is set.
 */
package app.session.sync;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.engine.start.UserRepository;
import app.privilege.PrivilegeRepository;
import app.viewmodel.BaseViewModel;

import com.daldario.nichi.privilege.model.Membership;
import com.daldario.nichi.user.model.UserInfo;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * userState starts with no value; RefreshMembership posts the loaded user and membership.
 */
public final class SettingsViewModel extends BaseViewModel {
    public final PrivilegeRepository privilegeRepository;
    @NotNull
    public final LiveData<UserState> userState;
    public final UserRepository userRepository;

    /**
     * Value holder whose equals and hashCode use both fields, so two states built from equal parts
     * are equal.
     */
    public static final class UserState {
        @Nullable
        public final Membership membership;
        @Nullable
        public final UserInfo userInfo;

        public UserState(@Nullable UserInfo userInfo, @Nullable Membership membership) {
            this.userInfo = userInfo;
            this.membership = membership;
        }

        @Override
        public int hashCode() {
            int i = 0;
            // Null fields count as 0: user hash h and membership hash m give h * 31 + m, and
            // UserState(null, null) hashes to 0.
            int hashCode = (this.userInfo != null ? this.userInfo.hashCode() : 0) * 31;
            Membership membership = this.membership;
            if (membership != null) {
                i = this.membership.hashCode();
            }
            return hashCode + i;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Same reference returns true at once; otherwise both fields are compared with
            // null-safe areEqual.
            if (this != obj) {
                if (obj instanceof UserState) {
                    UserState userState = (UserState) obj;
                    if (Intrinsics.areEqual(this.userInfo, userState.userInfo) && Intrinsics.areEqual(this.membership, userState.membership)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        @NotNull
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // The printed label is "User(", not the class name.
            sb.append("User(userInfo=");
            sb.append(this.userInfo);
            sb.append(", membership=");
            sb.append(this.membership);
            sb.append(")");
            return sb.toString();
        }
    }

    public SettingsViewModel(@NotNull UserRepository userRepository, @NotNull PrivilegeRepository privilegeRepository) {
        super();
        // Failure messages use the names "userRepo" and "privilegeRepo", not the parameter names.
        Intrinsics.checkNotNullParameter(userRepository, "userRepo");
        Intrinsics.checkNotNullParameter(privilegeRepository, "privilegeRepo");
        this.userRepository = userRepository;
        this.privilegeRepository = privilegeRepository;
        this.userState = new MutableLiveData<>();
    }
}
