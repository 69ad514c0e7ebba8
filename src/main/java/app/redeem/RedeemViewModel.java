/*
 * View model holding the user and privilege repositories and a membership stream for the
 * redemption screen.
 */
package app.redeem;

import androidx.lifecycle.LiveData;

import app.engine.start.UserRepository;
import app.privilege.PrivilegeRepository;
import app.viewmodel.BaseViewModel;

import com.daldario.nichi.privilege.model.Membership;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

public final class RedeemViewModel extends BaseViewModel {
    public final PrivilegeRepository privilegeRepo;
    @NotNull
    public final LiveData<Membership> membership = new MutableLiveData<>();
    public final UserRepository userRepo;

    public RedeemViewModel(@NotNull UserRepository userRepository, @NotNull PrivilegeRepository privilegeRepository) {
        super();
        this.userRepo = userRepository;
        this.privilegeRepo = privilegeRepository;
    }
}
