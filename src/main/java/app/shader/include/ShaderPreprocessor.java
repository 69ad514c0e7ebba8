/*
 * Reads shader sources out of an opened package and inlines their #include directives.
 * packageHandle must be set before use. readSource fetches an entry's bytes through withFileHandle
 * and FileBytesReader. expandIncludes replaces each directive with the recursively expanded file,
 * and preprocess prepends version defines to that result.
 */
package app.shader.include;

import android.os.Build;

import app.core2.AppGlobals;

import interop.FileHandle;
import interop.PackageHandle;

import java.io.File;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShaderPreprocessor
{
    /**
     * Matches optional whitespace, #include, optional whitespace, then a name in quotes or angle
     * brackets; group 1 holds the name. The leading whitespace part can also take the newline
     * before the directive.
     */
    public static final Regex includePattern = new Regex("\\s*#include\\s*[<\"](.*)[>\"]");
    public String sourcePath;
    public PackageHandle packageHandle;
    
    @Nullable
    public final String preprocess(@NotNull String filePath) 
    {
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        // For example, with SDK 30 the result starts with "#define ANDROID_VERSION 30" on its own
        // line, then the BUTTERCAM_VERSION line with AppGlobals.sessionCount, then the expanded
        // source.
        String shaderContent = expandIncludes(filePath);
        if (shaderContent != null)
            return "#define ANDROID_VERSION " + Build.VERSION.SDK_INT + '\n' + "#define BUTTERCAM_VERSION " + AppGlobals.sessionCount + '\n' + shaderContent;
        return null;
    }
    
    // Replaces every #include line with the expanded content of the included file,
    // resolved relative to the folder of the including file.
    public final String expandIncludes(String filePath)
    {
        // When filePath has no parent folder, parent is null and the first include in that file
        // throws at the null check below.
        String parent = new File(filePath).getParent();
        String code = readSource(filePath);
        final class IncludeExpander extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                try {
                    MatchResult matchResult = (MatchResult) o;
                    Intrinsics.checkParameterIsNotNull(matchResult, "matchResult");
                    List<String> value = matchResult.getGroupValues();
                    String subPathExpanded;
                    if (value.size() != 2) {
                        subPathExpanded = matchResult.getValue();
                    } else {
                        String instance = parent;
                        Intrinsics.checkExpressionValueIsNotNull(instance, "pwd");
                        String instance2 = value.get(1);
                        Intrinsics.checkParameterIsNotNull(instance, "basePath");
                        Intrinsics.checkParameterIsNotNull(instance2, "path");
                        // An include of common/noise.glsl inside /fx/main.frag resolves to
                        // /fx/common/noise.glsl, and that file's own includes then resolve from
                        // /fx/common.
                        String canonicalPath = new File(instance, instance2).getCanonicalPath();
                        Intrinsics.checkExpressionValueIsNotNull(canonicalPath, "File(basePath, path).canonicalPath");
                        String expanded = ShaderPreprocessor.this.expandIncludes(canonicalPath);
                        // The leading newline restores the line break the pattern may have taken
                        // before the directive.
                        subPathExpanded = "\n" + (expanded == null ? matchResult.getValue() : expanded);
                    }
                    return subPathExpanded;
                }
                catch (Throwable ex) {
                    throw sneakyThrow(ex);
                }
            }
            
            IncludeExpander() {
                super(1);
            }
            
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
                throw (T)throwable;
            }
        }
        // replace calls the expander once for each match, left to right, and splices in the
        // returned text.
        return includePattern.replace(code, new IncludeExpander());
    }
    
    // Opens the file at path inside the package, runs block on it and closes it; returns null if block fails.
    public final <T> T withFileHandle(@NotNull PackageHandle handle, String path, Function1<? super FileHandle, ? extends T> block)
    {
        try
        {
            String basePath = "/";
            Intrinsics.checkParameterIsNotNull(basePath, "basePath");
            Intrinsics.checkParameterIsNotNull(path, "path");
            // Resolved against the root, "a/../b.glsl" becomes "/b.glsl" before the package
            // lookup.
            String canonicalPath = new File(basePath, path).getCanonicalPath();
            Intrinsics.checkExpressionValueIsNotNull(canonicalPath, "File(basePath, path).canonicalPath");
            FileHandle fileHandle = handle.getFileHandle(canonicalPath);
            Object obj;
            try
            {
                Intrinsics.checkExpressionValueIsNotNull(fileHandle, "fileHandle");
                // A failing block closes the handle and yields null, while a failure in
                // getFileHandle itself is rethrown unchanged by the outer catch.
                obj = block.invoke(fileHandle);
            }
            catch (Throwable failure)
            {
                try
                {
                    fileHandle.close();
                }
                catch (Throwable ignored) {}
                return null;
            }
            try
            {
                // Close errors are ignored on both paths, so they never replace the block's
                // result.
                fileHandle.close();
            }
            catch (Throwable localThrowable1) {}
            return (T) obj;
        }
        catch (Throwable ex)
        {
            throw sneakyThrow(ex);
        }
    }
    
    @Nullable
    public final String readSource(@NotNull String path)
    {
        Intrinsics.checkParameterIsNotNull(path, "path");
        // Without packageHandle, or when the entry can't be read, this throws NullPointerException
        // instead of returning null.
        PackageHandle handle = packageHandle;
        if (handle == null)
        {
            Intrinsics.throwNpe();
            throw null;
        }
        byte[] bytes = (byte[]) withFileHandle(handle, path, FileBytesReader.instance);
        if (bytes == null)
        {
            Intrinsics.throwNpe();
            throw null;
        }
        return new String(bytes, Charsets.UTF_8);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
