/*
 * Contract for account operations: email binding and verification codes, login and logout, token
 * refresh, user info, membership checks, pro purchase options and prices, orders and payment
 * verification, resource privileges, launch reporting and code redemption. Every method except
 * isLoggedIn takes a trailing Continuation typed by its result and returns a nullable Object.
 */
package app.engine.start;

import com.daldario.nichi.privilege.model.resource.Resource;
import com.daldario.nichi.user.model.ProOption;
import com.daldario.nichi.user.model.ProPrice;
import com.daldario.nichi.user.model.RespOrder;
import com.daldario.nichi.user.model.UserInfo;

import java.util.List;

import m.Unit;
import m.o.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserRepository {

    @Nullable
    Object hasEmail(@NotNull Continuation<? super Boolean> continuation);

    @Nullable
    Object bindEmail(@NotNull String email, @NotNull String code, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object sendVerifyCode(@NotNull String email, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object getUserInfo(@NotNull Continuation<? super UserInfo> continuation);

    @Nullable
    Object clearUserData(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object changePassword(@NotNull String oldPassword, @NotNull String newPassword, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object logoff(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object refreshToken(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object loginWithEmail(@NotNull String email, @NotNull String password, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object anonymousLogin(@NotNull Continuation<? super Unit> continuation);

    /**
     * The only member without a continuation, so it answers directly from the caller's thread.
     */
    boolean isLoggedIn();

    @Nullable
    Object checkUnlimitedMembership(@NotNull Continuation<? super Boolean> continuation);

    /**
     * The ProOption values returned here are the input type that findActivePrice takes one at a
     * time.
     */
    @Nullable
    Object getProOptions(@NotNull Continuation<? super List<ProOption>> continuation);

    @Nullable
    Object createOrder(@NotNull String email, @NotNull String discountCode, @NotNull Continuation<? super RespOrder> continuation);

    /**
     * The four exception types carry no fields or constructors of their own beyond the default.
     */
    final class OrderException extends Exception {
    }

    final class PayException extends Exception {

    }

    final class VerifyException extends Exception {

    }

    final class LoginException extends Exception {

    }

    /**
     * Declares three checked exceptions, so Java callers must catch or rethrow OrderException,
     * VerifyException and PayException.
     */
    @Nullable
    Object verifyPayment(@NotNull String orderId, @NotNull String productId, @NotNull String receipt, @NotNull Continuation<? super Unit> continuation) throws OrderException, VerifyException, PayException;

    @Nullable
    Object reportLaunch(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object hasResourcePrivilege(@NotNull Resource resource, @NotNull Continuation<? super Boolean> continuation);

    @Nullable
    Object findActivePrice(@NotNull ProOption option, @NotNull Continuation<? super ProPrice> continuation);

    /**
     * Takes the ProPrice that findActivePrice yields and produces display text for it.
     */
    @Nullable
    Object formatRemarkText(@NotNull ProPrice proPrice, @NotNull Continuation<? super String> continuation);

    @Nullable
    Object redemption(@NotNull String code, @NotNull Continuation<? super Unit> continuation);


}
