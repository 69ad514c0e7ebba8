/*
 * Koin definition function that resolves the UserRepository and PrivilegeRepository from the scope
 * it receives and builds a new RedeemViewModel from them. Its second argument is ignored.
 */
package app.core;

import app.privilege.PrivilegeRepository;
import app.redeem.RedeemViewModel;
import app.engine.start.UserRepository;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class StoreFactory extends Lambda implements Function2 {
    public static final StoreFactory INSTANCE = new StoreFactory();

    public StoreFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        // These are the same two lookups, in the same order, as the settings definition, feeding a
        // different view model.
        return new RedeemViewModel((UserRepository) scope.get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null), (PrivilegeRepository) scope.get(Reflection.getOrCreateKotlinClass(PrivilegeRepository.class), null, null));
    }
}
