/*
 * Adapts a Function0 to Runnable for Handler.post, discarding invoke()'s result.
 */
package app.filter;

import kotlin.jvm.functions.Function0;

public final class BlockRunnable implements Runnable
{
    public final Function0 block;
    public BlockRunnable(Function0 b){block=b;}
    @Override public final void run(){
        block.invoke();
    }
}
