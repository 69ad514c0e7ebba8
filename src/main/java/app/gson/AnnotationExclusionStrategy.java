/*
 * Gson exclusion rule that drops every field carrying the Exclude annotation and never skips whole
 * classes.
 */
package app.gson;

import com.daldario.calvirel.core.gson.Exclude;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import org.jetbrains.annotations.Nullable;

public final class AnnotationExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(@Nullable Class<?> clazz) {
        return false;
    }

    @Override
    public boolean shouldSkipField(@Nullable FieldAttributes field) {
        // Only the field's own annotation counts; a field whose type is annotated with Exclude is
        // still kept.
        return field.getAnnotation(Exclude.class) != null;
    }
}
