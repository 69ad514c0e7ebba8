/*
 * Koin module body that registers one ResourceCache bean as a single instance. The bean is built
 * by ResourceCacheFactory when it is first resolved.
 */
package b.a.a.p0.cache;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

public final class CacheModuleDefinition extends Lambda implements Function1 {

    public static final CacheModuleDefinition instance = new CacheModuleDefinition();

    @Override
    public Object invoke(Object receiver) {
        Module $receiver = (Module) receiver;
        ResourceCacheFactory definition = ResourceCacheFactory.instance;
        Kind kind = Kind.Single;
        // The bean is keyed by the ResourceCache interface type with both leading arguments null,
        // so consumers resolve it by asking for ResourceCache.
        BeanDefinition beanDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ResourceCache.class));
        beanDefinition.setDefinition(definition);
        beanDefinition.setKind(kind);
        $receiver.declareDefinition(beanDefinition, new Options(false, false));
        // The module body returns Unit, as the Function1 contract for a Koin module lambda
        // expects.
        return Unit.INSTANCE;
    }

    public CacheModuleDefinition() {
        super(1);
    }
}
