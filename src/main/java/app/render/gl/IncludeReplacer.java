/*
 * Callback for Regex.replace that swaps one #include match for the text of the named file, read
 * through GlShaders.readAndResolveIncludes so nested includes expand recursively. parentDirectory
 * is the including file's directory, and each include path is resolved against it and
 * canonicalized.
 */
package app.render.gl;

import java.io.File;
import java.io.IOException;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IncludeReplacer extends Lambda implements Function1 {
    public final String parentDirectory;

    public IncludeReplacer(String parentDirectory) {
        super(1);
        this.parentDirectory = parentDirectory;
    }

    // Replaces an #include match with the resolved content of the included file
    @Override
    public Object invoke(Object o) {
        try {
            kotlin.text.MatchResult matchResult = (kotlin.text.MatchResult) o;
            Intrinsics.checkParameterIsNotNull(matchResult, "matchResult");
            List<String> groups = matchResult.getGroupValues();
            // getGroupValues holds the whole match plus one entry per group, so a size of 2 means
            // the single file-name group is present; otherwise the match is left as is.
            if (groups.size() != 2) {
                return matchResult.getValue();
            }
            String baseDirectory = this.parentDirectory;
            Intrinsics.checkExpressionValueIsNotNull(baseDirectory, "pwd");
            String includePath = groups.get(1);
            Intrinsics.checkParameterIsNotNull(baseDirectory, "basePath");
            Intrinsics.checkParameterIsNotNull(includePath, "path");
            File file = new File(baseDirectory, includePath);
            String canonicalPath = file.getCanonicalPath();
            Intrinsics.checkExpressionValueIsNotNull(canonicalPath, "File(basePath, path).canonicalPath");
            String readAndResolveIncludes = GlShaders.INSTANCE.readAndResolveIncludes(canonicalPath);
            StringBuilder builder = new StringBuilder().append("\n");
            // The leading \s* of the pattern can consume the newline before a directive, and this
            // newline puts the inserted text back on its own line. An unreadable include keeps the
            // directive text instead.
            builder.append(readAndResolveIncludes == null ? matchResult.getValue() : readAndResolveIncludes);
            return builder.toString();
        } catch (IOException e) {
            // Function1.invoke declares no checked exceptions, so the IOException propagates
            // unchecked through Regex.replace to whoever called readAndResolveIncludes.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
