/*
 * Teardown action: calls cancel() on the owner's EglSurface, asks the FilterProcessor to release
 * with the given block, then releases the surface. eglSurface is read again after release(block),
 * so the latest value is used.
 */
package app.filter;

import app.core.action.FilterProcessor;
import app.gl.egl.EglSurface;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DetachAction extends Lambda implements Function0
{
    public final TextureRenderer owner;
    public final Function0 block;
    public DetachAction(TextureRenderer o, Function0 b){
        super(0); owner=o; block=b;
    }
    @Override public Object invoke(){
        EglSurface egl=owner.eglSurface; if(egl!=null)egl.cancel();
        FilterProcessor r=owner.renderer;
        if(r!=null)r.release(block);
        egl=owner.eglSurface; if(egl!=null)egl.release();
        return Unit.INSTANCE;
    }
}
