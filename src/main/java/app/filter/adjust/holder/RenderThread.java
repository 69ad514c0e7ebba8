/*
 * LooperThread with no start-up action, since mask bit 1 is set, plus the static per-thread
 * EglContext holder.
 */
package app.filter.adjust.holder;

/*
  Shared rendering thread
 */
public final class RenderThread extends LooperThread {

    public static final RenderThread instance;

    public static final EngineLocal localEngine;

    static {
        localEngine = new EngineLocal();
        instance = null;
    }
    
    public RenderThread() {
        super(null, 1);
    }
    
}
