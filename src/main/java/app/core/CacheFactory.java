/*
 * Koin definition function that builds a ResourcePickerViewModel from three repositories resolved
 * out of the given scope. It never reads the DefinitionParameters argument and makes a new view
 * model on each call.
 */
package app.core;

import app.editor.actions.ResourcePickerViewModel;
import app.privilege.PrivilegeRepository;
import app.template.di.TemplateRepository;
import app.engine.start.UserRepository;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class CacheFactory extends Lambda implements Function2 {
    public static final CacheFactory INSTANCE = new CacheFactory();

    public CacheFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        // Each repository is looked up by its Kotlin class with no qualifier and no parameters,
        // then passed to the constructor in template, privilege, user order.
        return new ResourcePickerViewModel((TemplateRepository) scope.get(Reflection.getOrCreateKotlinClass(TemplateRepository.class), null, null), (PrivilegeRepository) scope.get(Reflection.getOrCreateKotlinClass(PrivilegeRepository.class), null, null), (UserRepository) scope.get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null));
    }
}
