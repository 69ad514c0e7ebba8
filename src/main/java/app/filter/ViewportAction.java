/*
 * Writes the captured pair into the renderer's SizeSpec as x and y, then calls apply() on it, and
 * does nothing before the FilterProcessor exists. Unlike SizeAction, it never touches the
 * EglSurface.
 */
package app.filter;

import app.core.action.FilterProcessor;
import app.gl.target.SizeSpec;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewportAction extends Lambda<Unit> implements Function0<Unit>
{
    public final TextureRenderer owner;
    public final int w,h;
    public ViewportAction(TextureRenderer o,int ww,int hh)
    {
        super(0); owner=o; w=ww;h=hh;
    }
    @Override public Unit invoke()
    {
        FilterProcessor r=owner.renderer;
        if(r!=null){
            SizeSpec sz=r.sizeSpec;
            sz.x=w; sz.y=h; sz.apply();
        } return Unit.INSTANCE;
    }
}
