/*
 * Turns shader files into GL shader objects. loadShader canonicalizes a path under a base folder,
 * and readAndResolveIncludes reads that file and splices each #include in place through
 * IncludeReplacer. IncludeReplacer calls back into readAndResolveIncludes, so nested includes
 * resolve relative to the file that names them. loadShader then prepends two #define lines.
 * compileShader compiles a source string and returns the shader handle or 0, and in debug mode it
 * dumps the numbered source to the log on failure. checkError logs and returns the pending GL
 * error code, and INSTANCE is the shared object IncludeReplacer uses to recurse.
 */
package app.render.gl;

import android.opengl.GLES20;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core2.AppGlobals;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GlShaders {
    public static final GlShaders INSTANCE = new GlShaders();
    // Matches an #include <file> or #include "file" line and captures the file
    public static final kotlin.text.Regex includePattern = new kotlin.text.Regex("\\s*#include\\s*[<\"](.*)[>\"]");

    /**
     * Reads the whole file at path as text in the platform default charset and returns it with
     * every #include directive replaced. Includes resolve against this file's parent directory.
     * Returns null when opening or reading throws IOException, so a missing file yields null
     * rather than an exception.
     */
    public final String readAndResolveIncludes(String path) {
        String parent = new File(path).getParent();
        File file = new File(path);
        String source;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            String content;
            try {
                byte[] bytes = kotlin.io.ByteStreamsKt.readBytes(fileInputStream);
                Charset defaultCharset = Charset.defaultCharset();
                Intrinsics.checkExpressionValueIsNotNull(defaultCharset, "Charset.defaultCharset()");
                content = new String(bytes, defaultCharset);
            } catch (Throwable e) {
                // closeFinally closes the stream and, if closing also fails, adds that failure to
                // e as suppressed before e is rethrown.
                kotlin.io.CloseableKt.closeFinally(fileInputStream, e);
                throw e;
            }
            kotlin.io.CloseableKt.closeFinally(fileInputStream, null);
            source = content;
        } catch (IOException ignored) {
            source = null;
        }
        // Each match is replaced by what IncludeReplacer returns for it. An IOException raised
        // while canonicalizing an include path escapes from this line unchecked, because the catch
        // above covers only the read.
        return source != null ? includePattern.replace(source, new IncludeReplacer(parent)) : null;
    }

    /**
     * Builds the final shader text for a file given relative to baseFolderPath; the canonical path
     * removes . and .. segments before reading. The two #define lines go ahead of the
     * include-resolved source, so on API 29 with sessionCount 3 the text starts "#define
     * ANDROID_VERSION 29\n" and then the second define with 3. Returns null when the file cannot
     * be read, and getCanonicalPath may throw IOException.
     */
    @Nullable
    public final String loadShader(@NotNull String baseFolderPath, @NotNull String filePath) throws IOException {
        String shader;
        Intrinsics.checkParameterIsNotNull(baseFolderPath, "baseFolderPath");
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        Intrinsics.checkParameterIsNotNull(baseFolderPath, "basePath");
        Intrinsics.checkParameterIsNotNull(filePath, "path");
        File file = new File(baseFolderPath, filePath);
        String canonicalPath = file.getCanonicalPath();
        Intrinsics.checkExpressionValueIsNotNull(canonicalPath, "File(basePath, path).canonicalPath");
        String source = readAndResolveIncludes(canonicalPath);
        if (source == null) {
            shader = null;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("#define ANDROID_VERSION ");
            sb.append(Build.VERSION.SDK_INT);
            sb.append('\n');
            sb.append("#define BUTTERCAM_VERSION ");
            sb.append(AppGlobals.sessionCount);
            sb.append('\n');
            sb.append(source);
            shader = sb.toString();
        }
        return shader;
    }

    /**
     * glGetError reads and clears one pending error flag, which is logged as a warning when
     * nonzero: code 1282 under operation "draw" logs "draw: glError 0x502, 1282". An empty tag
     * falls back to a fixed default. Returns the code, 0 when nothing was pending, so callers can
     * branch on it.
     */
    public final int checkError(@NotNull String operation, @NotNull String tag) {
        Intrinsics.checkParameterIsNotNull(operation, "operation");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        int glGetError = GLES20.glGetError();
        if (glGetError != 0) {
            StringBuilder builder = new StringBuilder().append(operation).append(": glError 0x");
            builder.append(Integer.toHexString(glGetError));
            builder.append(", ");
            builder.append(glGetError);
            String message = builder.toString();
            if (TextUtils.isEmpty(tag)) {
                tag = "CHECK GL ERROR";
            }
            Log.w(tag, message);
        }
        return glGetError;
    }

    /**
     * Creates a shader of shaderType, compiles source into it and returns its handle. Returns 0
     * both when glCreateShader fails and when compilation fails, and in the second case the object
     * is deleted first. Logging of the info log and the source happens only with
     * AppGlobals.debugMode set.
     */
    public final int compileShader(int shaderType, String source) {
        int glCreateShader = GLES20.glCreateShader(shaderType);
        if (glCreateShader != 0) {
            GLES20.glShaderSource(glCreateShader, source);
            GLES20.glCompileShader(glCreateShader);
            int[] compileStatus = new int[1];
            // 35713 = GL_COMPILE_STATUS
            GLES20.glGetShaderiv(glCreateShader, 35713, compileStatus, 0);
            if (compileStatus[0] == 0) {
                if (AppGlobals.debugMode) {
                    Log.e("Programs", "Could not compile shader " + shaderType + ":");
                    Log.e("Programs", GLES20.glGetShaderInfoLog(glCreateShader));
                    Log.e("Programs", "original source code is");
                    String[] delimiters = {"\n"};
                    Intrinsics.checkNotNullParameter(source, "$this$split");
                    Intrinsics.checkNotNullParameter(delimiters, "delimiters");
                    String delimiter = delimiters[0];
                    List lines;
                    boolean isEmptyDelimiter = true;
                    if (delimiter.length() != 0) {
                        isEmptyDelimiter = false;
                    }
                    if (isEmptyDelimiter) {
                        kotlin.sequences.Sequence<String> ranges = StringsKt.splitToSequence(source, delimiters, false, 0);
                        Intrinsics.checkNotNullParameter(ranges, "$this$asIterable");
                        Iterable<String> rangeIterable = kotlin.sequences.SequencesKt.asIterable(ranges);
                        ArrayList rangeLines = new ArrayList(CollectionsKt.collectionSizeOrDefault(rangeIterable, 10));
                        for (String range : rangeIterable) {
                            rangeLines.add(range);
                        }
                        lines = rangeLines;
                    } else {
                        // Splits on each "\n" by hand. The text after the last newline, even if
                        // empty, becomes the final element, so "a\nb\n" gives ["a", "b", ""].
                        int delimiterIndex = StringsKt.indexOf(source, delimiter, 0, false);
                        if (delimiterIndex != -1) {
                            ArrayList splitLines = new ArrayList(10);
                            lines = splitLines;
                            int start = 0;
                            do {
                                splitLines.add(source.subSequence(start, delimiterIndex).toString());
                                start = delimiter.length() + delimiterIndex;
                                delimiterIndex = StringsKt.indexOf(source, delimiter, start, false);
                            } while (delimiterIndex != -1);
                            splitLines.add(source.subSequence(start, source.length()).toString());
                        } else {
                            // Source without any newline becomes a single line.
                            lines = CollectionsKt.listOf(source.toString());
                        }
                    }
                    // Prefix every line with its 1-based line number
                    ArrayList numberedLines = new ArrayList(CollectionsKt.collectionSizeOrDefault(lines, 10));
                    Iterator lineIterator = lines.iterator();
                    int index = 0;
                    while (lineIterator.hasNext()) {
                        Object line = lineIterator.next();
                        int lineNumber = index + 1;
                        // index only goes negative after int overflow, which throws instead of
                        // numbering further.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        } else {
                            // The seventh line with text "x" becomes "[0007]    x"; numbers above
                            // 9999 simply take more digits.
                            String format = String.format("[%04d]    " + (String) line, Arrays.copyOf(new Object[]{Integer.valueOf(lineNumber)}, 1));
                            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
                            numberedLines.add(format);
                            index = lineNumber;
                        }
                    }
                    // Log the numbered source in blocks of 20 lines
                    Intrinsics.checkNotNullParameter(numberedLines, "$this$withIndex");
                    Iterable indexedLines = CollectionsKt.withIndex(numberedLines);
                    Intrinsics.checkNotNullParameter(indexedLines, "iteratorFactory");
                    LinkedHashMap blocks = new LinkedHashMap();
                    Iterator indexedIterator = indexedLines.iterator();
                    while (indexedIterator.hasNext()) {
                        Object indexedLine = indexedIterator.next();
                        // Integer division puts positions 0–19 in block 0, 20–39 in block 1 and so
                        // on, and the LinkedHashMap keeps the blocks in source order.
                        Integer blockIndex = ((IndexedValue) indexedLine).getIndex() / 20;
                        Object block = blocks.get(blockIndex);
                        if (block == null) {
                            block = new ArrayList();
                            blocks.put(blockIndex, block);
                        }
                        ((List) block).add(indexedLine);
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) blocks.entrySet()) {
                        // Each block becomes one log entry: a leading "-" line, then its lines
                        // joined by newlines. LineTextSelector drops the index, and a limit of -1
                        // means "..." is never appended.
                        Log.e("Programs", CollectionsKt.joinToString((Iterable) entry.getValue(), "\n", "-\n", "", -1, "...", LineTextSelector.INSTANCE));
                    }
                }
                // Deletes the failed shader so the GL object is not left allocated, and the caller
                // only sees 0.
                GLES20.glDeleteShader(glCreateShader);
                return 0;
            }
        }
        return glCreateShader;
    }
}
