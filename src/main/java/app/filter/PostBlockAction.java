/*
 * Installs a new ResolveItemHandler, built from the renderer and the given two-argument block, as
 * the owner's FilterProcessor layerFactory, and does nothing while the owner has no renderer yet.
 */
package app.filter;

import app.core.action.FilterProcessor;
import app.core.action.ResolveItemHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class PostBlockAction extends Lambda<Unit> implements Function0<Unit>
{

    public final TextureRenderer owner;
    public final Function2 block;
    public PostBlockAction(TextureRenderer o, Function2 b){
        super(0); owner=o; block=b;
    }
    @Override public Unit invoke()
    {
        FilterProcessor r=owner.renderer;
        if(r!=null){
            r.layerFactory=new ResolveItemHandler(r, block);
        }return Unit.INSTANCE;
    }
}
