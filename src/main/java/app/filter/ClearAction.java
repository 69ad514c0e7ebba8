/*
 * Render-thread action that calls cancel() on the owner's current EglSurface, if any, then runs
 * the wrapped block, which is invoked even when no surface exists.
 */
package app.filter;

import app.gl.egl.Cancellable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClearAction extends Lambda<Unit> implements Function0<Unit>
{
    public final TextureRenderer owner;
    public final Function0 block;
    public ClearAction(TextureRenderer o, Function0 b){ super(0); owner=o; block=b; }
    @Override public Unit invoke(){
        Cancellable egl = owner.eglSurface; if(egl!=null)egl.cancel();
        block.invoke();
        return Unit.INSTANCE;
    }
}
