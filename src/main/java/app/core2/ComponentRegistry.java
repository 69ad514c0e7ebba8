/*
 * Holds an insertion-ordered set of frame buffer providers for each registry, plus one static
 * insertion-ordered map from string keys to provider classes that all registries share.
 */
package app.core2;

import app.gl.hook.FrameBufferProvider;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final public class ComponentRegistry {

    public final Set<FrameBufferProvider> componentInstances;

    public static final Map<String, Class<? extends FrameBufferProvider>> componentClasses = new LinkedHashMap<>();

    public ComponentRegistry() {
        this.componentInstances = new LinkedHashSet<>();
    }
}
