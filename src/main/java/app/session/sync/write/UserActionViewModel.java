package app.session.sync.write;

import app.engine.start.UserRepository;
import app.viewmodel.BaseViewModel;

import j.m.t;

import m.Unit;
import m.q.c.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class UserActionViewModel extends BaseViewModel {
    public final UserRepository userRepository;
    /**
     * Carries Unit only, so a value holds nothing beyond being set; it starts empty.
     */
    @NotNull
    public final t<Unit> result;

    public UserActionViewModel(@NotNull UserRepository userRepository) {
        super();
        Intrinsics.f(userRepository, "userRepo");
        this.userRepository = userRepository;
        this.result = new t<>();
    }
}
