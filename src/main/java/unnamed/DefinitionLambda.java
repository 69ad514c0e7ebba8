package unnamed;

import app.engine.start.StartEngineCoroutine;
import app.engine.start.UserRepository;

import kotlin.jvm.internal.Lambda;

import m.q.b.p_2;
import m.q.c.w;

/**
 * Variant 0 reports UserRepository.isLoggedIn; variant 1 runs StartEngineCoroutine and returns its
 * Boolean. The second argument is unused.
 */
public final class DefinitionLambda extends Lambda implements p_2 {
    public static final DefinitionLambda FACTORY_DEFINITION;
    public static final DefinitionLambda SINGLE_DEFINITION;
    public final int variant;

    static {
        SINGLE_DEFINITION = new DefinitionLambda(0);
        FACTORY_DEFINITION = new DefinitionLambda(1);
    }

    public DefinitionLambda(int i) {
        super(2);
        this.variant = i;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        try {
            switch (this.variant) {
                case 0: {
                    p.a.c.n.a scope = (p.a.c.n.a) obj;
                    return ((UserRepository) scope.b(w.a(UserRepository.class), null, null)).isLoggedIn();
                }
                case 1: {
                    p.a.c.n.a scope = (p.a.c.n.a) obj;
                    // A null result throws NullPointerException when unboxed.
                    return ((Boolean) k.a.f0.a.n0(null, new StartEngineCoroutine(scope, null), 1, null)).booleanValue();
                }
                default:
                    throw null;
            }
        } catch (Throwable thrown) {
            // Any throwable, checked included, leaves this method as is; the throw keyword only
            // satisfies the return type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
