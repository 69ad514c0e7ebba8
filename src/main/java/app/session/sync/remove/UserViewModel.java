/*
 * Holds one user repository as a view model, stored after a null check.
 */
package app.session.sync.remove;

import app.engine.start.UserRepository;
import app.viewmodel.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class UserViewModel extends BaseViewModel {
    public final UserRepository userRepository;

    /**
     * A null repository fails with the name "userRepo" before the field is set.
     */
    public UserViewModel(@NotNull UserRepository userRepository) {
        super();
        Intrinsics.checkNotNullParameter(userRepository, "userRepo");
        this.userRepository = userRepository;
    }
}
