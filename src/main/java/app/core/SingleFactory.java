/*
 * Koin definition function that resolves the UserRepository from the scope and returns a new
 * UserActionViewModel wrapping it. The second argument is unused.
 */
package app.core;

import app.engine.start.UserRepository;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import app.session.sync.write.UserActionViewModel;

public final class SingleFactory extends Lambda implements Function2 {
    public static final SingleFactory INSTANCE = new SingleFactory();

    public SingleFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // This is the same lookup as the reset-password definition, but it yields a different view
        // model type.
        return new UserActionViewModel((UserRepository) ((Scope) o).get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null));
    }
}
