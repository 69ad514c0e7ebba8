/*
 * Koin definition function that builds a PurchaseViewModel from a Context, the UserRepository and
 * the PrivilegeRepository resolved in the supplied scope. It creates a fresh view model per call
 * and ignores DefinitionParameters.
 */
package app.core;

import android.content.Context;
import app.privilege.PrivilegeRepository;
import app.redeem.PurchaseViewModel;
import app.engine.start.UserRepository;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ContextViewFactory extends Lambda implements Function2 {
    public static final ContextViewFactory INSTANCE = new ContextViewFactory();

    public ContextViewFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        // The order here is context, user, privilege, unlike the template-first order of the other
        // three-repository definitions.
        return new PurchaseViewModel((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (UserRepository) scope.get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null), (PrivilegeRepository) scope.get(Reflection.getOrCreateKotlinClass(PrivilegeRepository.class), null, null));
    }
}
