/*
 * Loads a render graph from a local file URI. It reads the whole file as text, parses it as JSON
 * into a RenderGraph, stores the file's folder on the graph and wraps graph and URI in a
 * ShaderAsset. A null URI, a scheme other than "file", a missing file, malformed JSON or JSON that
 * parses to null each give null. A file that exists but cannot be opened raises
 * FileNotFoundException from the stream constructor instead. The single INSTANCE holds no state.
 */
package app.render.shader;

import android.net.Uri;

import app.media.ImageSource;
import app.render.graph.GsonHolder;
import app.render.graph.RenderGraph;

import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class ShaderLoader {
    public static final ShaderLoader INSTANCE = new ShaderLoader();

    @Nullable
    public ImageSource load(@Nullable Uri uri) throws FileNotFoundException {
        RenderGraph shaderEntity;
        RenderGraph shaderEntity2 = null;
        String content = null;
        if (uri != null) {
            // Only the "file" scheme is read; content and every other scheme fall through to null.
            if (Intrinsics.areEqual(uri.getScheme(), "file")) {
                File file = new File(uri.getPath());
                if (file.exists()) {
                    String absolutePath = file.getAbsolutePath();
                    // Cuts the path at its last slash so only the folder remains, for example
                    // /data/shaders/wave.json gives /data/shaders, which is stored as baseFolder
                    // on the parsed graph.
                    int i = kotlin.text.StringsKt.lastIndexOf(absolutePath, "/", kotlin.text.StringsKt.getLastIndex(absolutePath), false);
                    if (i != -1) {
                        absolutePath = absolutePath.substring(0, i);
                    }
                    // Reader and stream are closed in turn on success and on failure, the reader
                    // first; a read error is rethrown after both are closed.
                    FileInputStream fileInput = new FileInputStream(file);
                    try {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInput));
                        try {
                            // readText loads the entire file into memory in one string, decoded
                            // with the platform default charset.
                            content = TextStreamsKt.readText(bufferedReader);
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(bufferedReader, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(bufferedReader, (Throwable) null);
                    } catch (Throwable th2) {
                        CloseableKt.closeFinally(fileInput, th2);
                        throw th2;
                    }
                    CloseableKt.closeFinally(fileInput, (Throwable) null);
                    try {
                        // Gson returns null for an empty file, which then takes the same null path
                        // as a parse failure.
                        shaderEntity = GsonHolder.gson.fromJson(content, RenderGraph.class);
                    } catch (JsonSyntaxException unused) {
                        shaderEntity = null;
                    } catch (Exception e) {
                        // I/O failures can surface here undeclared; they are treated like parse errors
                        if (!(e instanceof IOException)) {
                            // Any other exception, including runtime errors thrown by Gson,
                            // propagates to the caller.
                            throw e;
                        }
                        shaderEntity = null;
                    }
                    if (shaderEntity != null) {
                        shaderEntity.baseFolder = absolutePath;
                        shaderEntity2 = shaderEntity;
                    }
                    if (shaderEntity2 != null) {
                        return new ShaderAsset(shaderEntity2, uri);
                    }
                    return null;
                }
            }
        }
        return null;
    }
}
