/*
 * One-argument function that returns the whole remaining content of a FileHandle as bytes via
 * readToEnd. Exceptions from the read, checked ones included, are rethrown unchanged instead of
 * wrapped, so a caller sees the original failure.
 */
package app.shader.include;

import interop.FileHandle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ReadAllBytes extends Lambda implements Function1 {

    public static final ReadAllBytes instance = new ReadAllBytes();

    public ReadAllBytes() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        try {
            FileHandle fileHandle = (FileHandle) o;
            Intrinsics.checkParameterIsNotNull(fileHandle, "it");
            return fileHandle.readToEnd();
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
