package app.core;

import app.engine.start.UserRepository;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import app.session.sync.remove.UserViewModel;
import app.text.DialogUtils;

/**
 * Koin definition building a SessionRemover from the scoped UserRepository.
 */
public final class SingleFactoryTwo extends Lambda implements Function2 {
    public static final SingleFactoryTwo INSTANCE = new SingleFactoryTwo();

    public SingleFactoryTwo() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // Each call creates a new remover around the repository resolved through checkedGet.
        return new UserViewModel((UserRepository) DialogUtils.lookupByClass((Scope) o, "$receiver", (DefinitionParameters) o1, "it", UserRepository.class, null, null));
    }
}
