/*
 * Extends Resource with download details: a nullable download URL, a non-null icon URL, and an
 * extract operation that takes a Context and a base directory and yields a File through its
 * trailing d parameter.
 */
package app.template.resource;

import android.content.Context;

import com.daldario.nichi.privilege.model.resource.Resource;

import java.io.File;

import m.o.d;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DownloadableResource extends Resource {
    @Nullable
    Object extract(@NotNull Context context, @NotNull File baseDir, @NotNull d<? super File> continuation);

    @Nullable
    String getDownloadUrl();

    @NotNull
    String getIconUrl();
}
