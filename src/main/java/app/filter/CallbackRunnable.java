package app.filter;

import kotlin.jvm.functions.Function0;

// Surface 就绪前放入 pending 队列的 Function0 包装
public final class CallbackRunnable implements Runnable
{
    public final Function0 block;
    /**
     * Runs the wrapped block when the pending queue is drained.
     */
    @Override public final void run(){block.invoke();}
    public CallbackRunnable(Function0 b){block=b;}
}
