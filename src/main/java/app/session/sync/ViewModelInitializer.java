/*
 * Supplies the SettingsViewModel for SettingsFragment's lazy property. Each invoke asks Koin for
 * the instance tied to the given lifecycle owner, with no qualifier and no parameters.
 */
package app.session.sync;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;

public final class ViewModelInitializer extends Lambda implements Function0 {
    public final LifecycleOwner scope;

    /**
     * The qualifier and function arguments are accepted but discarded; only the owner is stored.
     */
    public ViewModelInitializer(LifecycleOwner scope, org.koin.core.qualifier.Qualifier qualifier, Function0 function0) {
        super(0);
        this.scope = scope;
    }

    @Override
    public Object invoke() {
        // Nulls are passed for qualifier and parameters regardless of what the constructor
        // received.
        return LifecycleOwnerExtKt.getViewModel(this.scope, Reflection.getOrCreateKotlinClass(SettingsViewModel.class), null, null);
    }
}
