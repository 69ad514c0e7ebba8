/*
 * Koin definition function that resolves the user, template and privilege repositories from the
 * given scope and bundles them into a new RepositoryHolder. The DefinitionParameters are left
 * unused.
 */
package app.core;

import app.privilege.PrivilegeRepository;
import app.template.di.TemplateRepository;
import app.engine.start.UserRepository;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import app.session.sync.fetch.RepositoryHolder;

public final class StoreAggregateFactory extends Lambda implements Function2 {
    public static final StoreAggregateFactory INSTANCE = new StoreAggregateFactory();

    public StoreAggregateFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        // The constructor order is user, template, privilege. Each lookup uses no qualifier or
        // parameters, and the scope is cast without a null check.
        return new RepositoryHolder((UserRepository) scope.get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null), (TemplateRepository) scope.get(Reflection.getOrCreateKotlinClass(TemplateRepository.class), null, null), (PrivilegeRepository) scope.get(Reflection.getOrCreateKotlinClass(PrivilegeRepository.class), null, null));
    }
}
