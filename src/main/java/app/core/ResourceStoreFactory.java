/*
 * Koin definition function that resolves the template, privilege and user repositories from the
 * supplied scope and hands them to a new TemplateViewModel. It takes the same inputs as the
 * resource picker and input text definitions.
 */
package app.core;

import app.privilege.PrivilegeRepository;
import app.template.jobs.TemplateViewModel;
import app.template.di.TemplateRepository;
import app.engine.start.UserRepository;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ResourceStoreFactory extends Lambda implements Function2 {
    public static final ResourceStoreFactory INSTANCE = new ResourceStoreFactory();

    public ResourceStoreFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // The scope is cast without a null check, and the DefinitionParameters argument is never
        // read. Each lookup uses no qualifier, so the unqualified binding for each repository
        // class is returned.
        Scope scope = (Scope) o;
        // The repository order must match the TemplateViewModel constructor.
        return new TemplateViewModel((TemplateRepository) scope.get(Reflection.getOrCreateKotlinClass(TemplateRepository.class), null, null), (PrivilegeRepository) scope.get(Reflection.getOrCreateKotlinClass(PrivilegeRepository.class), null, null), (UserRepository) scope.get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null));
    }
}
