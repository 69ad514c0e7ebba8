/*
 * Two-argument Kotlin function for Koin definitions that receives a Scope and returns a Boolean;
 * the second argument is never read. SINGLE_DEFINITION (variant 0) fetches UserRepository from the
 * scope and returns isLoggedIn(). FACTORY_DEFINITION (variant 1) runs StartEngineCoroutine with
 * runBlocking and unboxes its Boolean result.
 */
package unnamed;

import app.engine.start.StartEngineCoroutine;
import app.engine.start.UserRepository;

import kotlin.jvm.internal.Lambda;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.BuildersKt;

import org.koin.core.scope.Scope;

public final class DefinitionLambda extends Lambda implements Function2 {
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
    public final Object invoke(Object obj, Object obj2) {
        try {
            switch (this.variant) {
                case 0: {
                    Scope scope = (Scope) obj;
                    // The two nulls request UserRepository by type alone, with no qualifier and no
                    // parameters.
                    return ((UserRepository) scope.get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null)).isLoggedIn();
                }
                case 1: {
                    Scope scope = (Scope) obj;
                    // runBlocking blocks the calling thread until the coroutine finishes, so each
                    // evaluation waits for it.
                    return ((Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new StartEngineCoroutine(scope))).booleanValue();
                }
                default:
                    // A variant other than 0 or 1 throws NullPointerException.
                    throw null;
            }
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, propagates unchanged rather than wrapped; the
            // outer throw never runs because sneakyThrow always throws first.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
