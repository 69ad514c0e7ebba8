/*
 * Stateless Function1 that casts its argument to Runnable and runs it; the shared INSTANCE drains
 * TextureRenderer's pending queue.
 */
package app.filter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RunnableInvoker extends Lambda implements Function1
{
    public static final RunnableInvoker INSTANCE=new RunnableInvoker();
    public RunnableInvoker(){
        super(1);
    }
    @Override public Object invoke(Object r){
        ((Runnable)r).run(); return Unit.INSTANCE;
    }
}
