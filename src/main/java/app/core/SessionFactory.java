package app.core;

import app.privilege.PrivilegeRepository;
import app.main.core.session.SessionSync;
import app.engine.start.UserRepository;
import app.support.common.util.Outlines;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Koin definition building a SessionSync from the user and privilege repositories.
 */
public final class SessionFactory extends Lambda implements Function2 {
    public static final SessionFactory INSTANCE = new SessionFactory();

    public SessionFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        // UserRepository is resolved through checkedGet and PrivilegeRepository by a plain
        // unqualified scope lookup.
        return new SessionSync((UserRepository) Outlines.checkedGet(scope, "$receiver", (DefinitionParameters) o1, "it", UserRepository.class, null, null), (PrivilegeRepository) scope.get(Reflection.getOrCreateKotlinClass(PrivilegeRepository.class), null, null));
    }
}
