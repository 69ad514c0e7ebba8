/*
 * Holds a user repository and a result LiveData as a view model; the constructor only stores them.
 */
package app.session.sync.write;

import app.engine.start.UserRepository;
import app.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class UserActionViewModel extends BaseViewModel {
    public final UserRepository userRepository;
    /**
     * Carries Unit, so it signals that something happened without a payload; it holds no value
     * until one is set.
     */
    @NotNull
    public final MutableLiveData<Unit> result;

    public UserActionViewModel(@NotNull UserRepository userRepository) {
        super();
        Intrinsics.checkNotNullParameter(userRepository, "userRepo");
        this.userRepository = userRepository;
        this.result = new MutableLiveData<>();
    }
}
