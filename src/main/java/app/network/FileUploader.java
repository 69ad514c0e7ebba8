/*
 * Contract for uploading a file, where the continuation parameter receives the resulting String.
 */
package app.network;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FileUploader {
    @Nullable
    Object upload(@NotNull File file, @NotNull m.o.d<? super String> continuation);
}
