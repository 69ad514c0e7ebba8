package app.session.sync.remove;

import app.engine.start.UserRepository;
import app.viewmodel.BaseViewModel;

import m.q.c.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only the user repository and keeps no observable state.
 */
public final class UserViewModel extends BaseViewModel {
    public final UserRepository userRepository;

    public UserViewModel(@NotNull UserRepository userRepository) {
        super();
        Intrinsics.f(userRepository, "userRepo");
        this.userRepository = userRepository;
    }
}
