package app.redeem;

import app.device.DeviceUtilKt;

import com.daldario.nichi.privilege.model.Membership;

import h.a.d0;

import m.q.b.p_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RedeemCoroutine extends m.o.k.a.g implements p_2 {
    public d0 scope;
    public final Membership membership;
    public final RedeemMembershipCoroutine holder;

    @Override
    public final Object i(Object obj, Object continuation) {
        return ((RedeemCoroutine) create(obj, (m.o.d) continuation)).invokeSuspend(m.l_2.a);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        k.a.f0.a.x0(obj);
        DeviceUtilKt.tryPost(holder.deps.membership, membership);
        return m.l_2.a;
    }

    @Override
    @NotNull
    public final m.o.d<m.l_2> create(@Nullable Object obj, @NotNull m.o.d<?> continuation) {
        RedeemCoroutine redeemCoroutine = new RedeemCoroutine(membership, continuation, holder);
        redeemCoroutine.scope = (d0) obj;
        return (m.o.d<m.l_2>) (m.o.d) redeemCoroutine;
    }

    public RedeemCoroutine(Membership membership, m.o.d continuation, RedeemMembershipCoroutine redeemMembershipCoroutine) {
        super(2, continuation);
        this.membership = membership;
        this.holder = redeemMembershipCoroutine;
    }
}
