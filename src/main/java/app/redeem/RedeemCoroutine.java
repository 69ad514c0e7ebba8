/*
 * Coroutine body that publishes a redeemed Membership: when run, it posts the membership to the
 * membership holder reached through holder.getDeps(), then completes with Unit.
 */
package app.redeem;

import app.device.DeviceUtilKt;

import com.daldario.nichi.privilege.model.Membership;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RedeemCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public CoroutineScope scope;
    public final Membership membership;
    public final RedeemMembershipCoroutine holder;

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each invocation builds a fresh copy through create and runs that copy at once, so the
        // instance holding the captured values is never resumed itself.
        return ((RedeemCoroutine) (Continuation) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before anything is posted.
        ResultKt.throwOnFailure(obj);
        DeviceUtilKt.tryPost(holder.getDeps().membership, membership);
        return Unit.INSTANCE;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        RedeemCoroutine redeemCoroutine = new RedeemCoroutine(membership, continuation, holder);
        // The receiver is stored as the coroutine scope with an unchecked cast, so it must be a
        // CoroutineScope or null.
        redeemCoroutine.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) redeemCoroutine;
    }

    public RedeemCoroutine(Membership membership, Continuation continuation, RedeemMembershipCoroutine redeemMembershipCoroutine) {
        super(2, continuation);
        this.membership = membership;
        this.holder = redeemMembershipCoroutine;
    }
}
