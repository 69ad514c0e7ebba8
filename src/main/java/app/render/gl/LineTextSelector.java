/*
 * Transform passed to joinToString when compileShader logs source blocks; it turns each
 * IndexedValue into its string value and drops the position index.
 */
package app.render.gl;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LineTextSelector extends Lambda implements Function1 {
    public static final LineTextSelector INSTANCE = new LineTextSelector();

    public LineTextSelector() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        kotlin.collections.IndexedValue indexedLine = (kotlin.collections.IndexedValue) o;
        Intrinsics.checkParameterIsNotNull(indexedLine, "it");
        return (String) indexedLine.getValue();
    }
}
