/*
 * Koin definition function that resolves the UserRepository and PrivilegeRepository from the
 * supplied scope and builds a new SettingsViewModel with them. It ignores the DefinitionParameters
 * argument.
 */
package app.core;

import app.privilege.PrivilegeRepository;
import app.session.sync.SettingsViewModel;
import app.engine.start.UserRepository;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class SessionFactory extends Lambda implements Function2 {
    public static final SessionFactory INSTANCE = new SessionFactory();

    public SessionFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        // The user repository comes first, then privilege, and the scope is cast without a null
        // check.
        return new SettingsViewModel((UserRepository) scope.get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null), (PrivilegeRepository) scope.get(Reflection.getOrCreateKotlinClass(PrivilegeRepository.class), null, null));
    }
}
