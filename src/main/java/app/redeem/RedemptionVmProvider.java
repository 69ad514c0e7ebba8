package app.redeem;

import j.m.LifecycleOwner;

import k.a.f0.KoinExtensionsKt;

import m.q.b.Function0;
import m.q.c.Lambda;
import m.q.c.Reflection;

import p.a.c.l.Qualifier;

/**
 * Resolves the redemption view model for the owner. The qualifier and parameters passed in are
 * ignored.
 */
public final class RedemptionVmProvider extends Lambda implements Function0 {
    public RedemptionVmProvider(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = owner;
    }

    public Object invoke() {
        return KoinExtensionsKt.H(this.owner, Reflection.a(RedeemViewModel.class), (Qualifier)null, (Function0)null);
    }

    public final LifecycleOwner owner;
}
