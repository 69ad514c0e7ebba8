/*
 * One-argument function that reads a FileHandle to its end and returns the bytes.
 * ShaderPreprocessor.readSource passes its shared instance to withFileHandle, which turns any
 * exception rethrown here into a null result.
 */
package app.shader.include;

import interop.FileHandle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FileBytesReader extends Lambda implements Function1 {

    public static final FileBytesReader instance = new FileBytesReader();

    public FileBytesReader() {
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
