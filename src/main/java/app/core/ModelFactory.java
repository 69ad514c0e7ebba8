/*
 * Koin definition function that resolves the UserRepository from the scope it receives and returns
 * a new ResetPassViewModel around it. The DefinitionParameters argument goes unread.
 */
package app.core;

import app.login.resetpass.ResetPassViewModel;
import app.engine.start.UserRepository;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ModelFactory extends Lambda implements Function2 {
    public static final ModelFactory INSTANCE = new ModelFactory();

    public ModelFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // The scope is cast directly, with no null check on either argument.
        return new ResetPassViewModel((UserRepository) ((Scope) o).get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null));
    }
}
