/*
 * Abstract base whose subclasses must report, as a non-null set, the classes they support.
 */
package app.glide;

import androidx.annotation.NonNull;

import java.util.Set;

public abstract class ResourceClassProvider extends b.e.a.n.a {
    @NonNull
    public abstract Set<Class<?>> getSupportedTypes();
}
