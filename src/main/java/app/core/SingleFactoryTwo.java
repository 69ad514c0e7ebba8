/*
 * Koin definition function that resolves the UserRepository from the scope it is given and
 * constructs a new UserViewModel around it. The DefinitionParameters are left unread.
 */
package app.core;

import app.engine.start.UserRepository;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import app.session.sync.remove.UserViewModel;

public final class SingleFactoryTwo extends Lambda implements Function2 {
    public static final SingleFactoryTwo INSTANCE = new SingleFactoryTwo();

    public SingleFactoryTwo() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // Neither argument is null-checked before the cast and lookup.
        return new UserViewModel((UserRepository) ((Scope) o).get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null));
    }
}
