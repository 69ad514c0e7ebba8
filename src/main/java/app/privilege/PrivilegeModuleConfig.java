/*
 * Declares the Koin bindings for the privilege feature. When applied to a module, it registers
 * PrivilegeRepository as a single instance built by PrivilegeApiDefinition.
 */
package app.privilege;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

public final class PrivilegeModuleConfig extends Lambda implements Function1 {
    public static final PrivilegeModuleConfig INSTANCE = new PrivilegeModuleConfig();

    public PrivilegeModuleConfig() {
        super(1);
    }

    @Override
    public final Object invoke(Object arg) {
        Module module = (Module) arg;
        PrivilegeApiDefinition definition = PrivilegeApiDefinition.instance;
        // Single means Koin builds the repository once and returns that same instance on every
        // lookup.
        Kind kind = Kind.Single;
        // The bean is keyed by the PrivilegeRepository interface, so callers ask for the
        // interface, not the implementation.
        BeanDefinition bean = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(PrivilegeRepository.class));
        bean.setDefinition(definition);
        bean.setKind(kind);
        // The options mark the bean as neither created at start nor allowed to override an
        // existing declaration.
        module.declareDefinition(bean, new Options(false, false));
        return Unit.INSTANCE;
    }
}
