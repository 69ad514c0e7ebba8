package b.a.a.p0.cache;

import m.Unit;
import m.q.b.Function1;
import m.q.c.Lambda;
import m.q.c.Reflection;

import p.a.c.f.BeanDefinition;
import p.a.c.f.Kind;
import p.a.c.f.Options;
import p.a.c.j.Module;

/**
 * Registers ResourceCacheFactory under the ResourceCache type with Kind.Single, so one
 * ResourceCacheImpl is shared per container.
 */
public final class CacheModuleDefinition extends Lambda implements Function1 {

    public static final CacheModuleDefinition instance = new CacheModuleDefinition();

    @Override
    public Object invoke(Object receiver) {
        Module $receiver = (Module) receiver;
        ResourceCacheFactory definition = ResourceCacheFactory.instance;
        Kind kind = Kind.Single;
        BeanDefinition beanDefinition = new BeanDefinition<>(null, null, Reflection.a(ResourceCache.class));
        beanDefinition.b(definition);
        beanDefinition.c(kind);
        // Both option flags are false, matching the module flags in CacheModule.
        $receiver.a(beanDefinition, new Options(false, false));
        return Unit.INSTANCE;
    }

    public CacheModuleDefinition() {
        super(1);
    }
}
