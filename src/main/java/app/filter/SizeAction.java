/*
 * Captures a width and height and, when invoked, calls cancel() on the owner's EglSurface and then
 * setSize on its FilterProcessor, skipping each step whose target is null.
 */
package app.filter;

import app.core.action.FilterProcessor;
import app.gl.egl.Cancellable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SizeAction extends Lambda implements Function0{
    public final TextureRenderer owner;
    public final int w,h;
    public SizeAction(TextureRenderer o,int ww,int hh){
        super(0); owner=o; w=ww; h=hh;
    }
    @Override public Object invoke(){
        Cancellable egl=owner.eglSurface; if(egl!=null)egl.cancel();
        FilterProcessor r=owner.renderer;
        if(r!=null)r.setSize(w,h);
        return Unit.INSTANCE;
    }
}
