/*
 * Lazy initializer that fetches the PurchaseViewModel for a lifecycle owner through Koin's
 * getViewModel, with no qualifier and no parameters.
 */
package app.redeem;

import androidx.lifecycle.LifecycleOwner;

import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.qualifier.Qualifier;

public final class ProOptionsVmProvider extends Lambda implements Function0 {
    public ProOptionsVmProvider(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
        super(0);
        // The qualifier and parameters arguments are not stored; invoke always passes null for
        // both.
        this.owner = owner;
    }

    public Object invoke() {
        return LifecycleOwnerExtKt.getViewModel(this.owner, Reflection.getOrCreateKotlinClass(PurchaseViewModel.class), (Qualifier)null, (Function0)null);
    }

    public final LifecycleOwner owner;
}
