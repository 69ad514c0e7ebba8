/*
 * Koin definition function that assembles an InputTextViewModel from the template, privilege and
 * user repositories held in the supplied scope. It returns a new instance per call and leaves the
 * DefinitionParameters unused.
 */
package app.core;

import app.editor.input.InputTextViewModel;
import app.privilege.PrivilegeRepository;
import app.template.di.TemplateRepository;
import app.engine.start.UserRepository;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ComposeFactory extends Lambda implements Function2 {
    public static final ComposeFactory INSTANCE = new ComposeFactory();

    public ComposeFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        // All three lookups pass a null qualifier and null parameters, so the unqualified binding
        // of each repository type is used, in template, privilege, user order.
        return new InputTextViewModel((TemplateRepository) scope.get(Reflection.getOrCreateKotlinClass(TemplateRepository.class), null, null), (PrivilegeRepository) scope.get(Reflection.getOrCreateKotlinClass(PrivilegeRepository.class), null, null), (UserRepository) scope.get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null));
    }
}
