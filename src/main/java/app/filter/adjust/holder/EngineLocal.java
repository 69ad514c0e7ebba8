package app.filter.adjust.holder;

import app.filter.adjust.engine.Engine;

/**
 * Gives each thread its own Engine on first access.
 */
public final class EngineLocal extends ThreadLocal {

    @Override
    public Object initialValue() {
        // A fresh Engine every time a thread has no value yet, including after remove.
        return new Engine(null, 1);
    }

}
