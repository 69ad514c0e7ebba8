/*
 * Gives each thread its own EglContext, created on first get and again after remove.
 */
package app.filter.adjust.holder;

import app.gl.egl.EglContext;

public final class EngineLocal extends ThreadLocal {

    @Override
    public Object initialValue() {
        return new EglContext();
    }

}
