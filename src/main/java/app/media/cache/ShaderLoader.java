/*
 * Render node that turns a shader package URI into a ShaderRequest and a ShaderRequest into a
 * filter. parseSource opens the package from an asset or a file through Interop, keeps the handle
 * in a ShaderPreprocessor, and reads the JSON render graph at the path named by the position query
 * parameter. createFilter then hands the graph, the URI path and that preprocessor to a new
 * BtrMediaSource and loads its resources. Failures to open the package or to parse the graph make
 * parseSource return null rather than throw.
 */
package app.media.cache;

import android.net.Uri;

import app.gl.hook.RenderNode;
import app.filter.engine.api.Filter2;
import app.media.ImageSource;
import app.render.graph.GsonHolder;
import app.render.graph.RenderGraph;
import app.shader.include.ShaderPreprocessor;

import com.google.gson.JsonSyntaxException;

import interop.Interop;
import interop.PackageHandle;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShaderLoader implements RenderNode {
	@Override
	@Nullable
	public Filter2 createFilter(@NotNull ImageSource gd, @Nullable Filter2 previous, boolean flag) {
		Intrinsics.checkParameterIsNotNull(gd, "gd");
		// For any source that isn't a ShaderRequest it returns null, and in that case previous is
		// not released.
		if (!(gd instanceof ShaderRequest)) {
			return null;
		}
		// The previous filter is released before the new one is built and loaded.
		if (previous != null) {
			previous.release();
		}

		ShaderRequest request = (ShaderRequest) gd;
		RenderGraph config = request.config;
		String path = gd.getUri().getPath();
		Intrinsics.checkExpressionValueIsNotNull(path, "gd.raw.path");
		ShaderPreprocessor preprocessor = request.preprocessor;
		BtrMediaSource filter = new BtrMediaSource(config, path, preprocessor, flag);
		filter.loadResources();
		return filter;
	}

	// Opens the shader package named by the uri (asset or file) and parses the graph at its "position" parameter.
	@Override
	@Nullable
	public ImageSource parseSource(@Nullable Uri uri) throws IOException {
		String path = uri.getPath();
		ShaderRequest request = null;
		if (path != null) {
			String position = uri.getQueryParameter("position");
			if (position != null) {
				String basePath = "/";
				Intrinsics.checkParameterIsNotNull(basePath, "basePath");
				Intrinsics.checkParameterIsNotNull(position, "path");
				// position is resolved against the root, so "fx/../graph.json" becomes
				// "/graph.json". It is a path inside the package, not on disk.
				String shaderPath = new File(basePath, position).getCanonicalPath();
				Intrinsics.checkExpressionValueIsNotNull(shaderPath, "File(basePath, path).canonicalPath");
				String salt = uri.getQueryParameter("salt");
				String host = uri.getHost();
				boolean opened = false;
				// A URI with a host is tried as it is; one without a host must name an existing
				// file.
				if ((host != null && host.length() != 0) || new File(path).exists()) {
					boolean isAsset = Intrinsics.areEqual(uri.getHost(), "android_asset");
					ShaderPreprocessor preprocessor = new ShaderPreprocessor();
					if (isAsset) {
						Intrinsics.checkParameterIsNotNull(path, "path");
						String separator = File.separator;
						Intrinsics.checkExpressionValueIsNotNull(separator, "File.separator");
						// Asset paths are made relative, so "/shaders/a" becomes "shaders/a".
						if (kotlin.text.StringsKt.startsWith(path, separator, false)) {
							path = path.substring(1);
							Intrinsics.checkExpressionValueIsNotNull(path, "(this as java.lang.String).substring(startIndex)");
						}
						preprocessor.sourcePath = path;
						PackageHandle handle = null;
						try {
							handle = Interop.newPackageFromAsset(path, salt);
						} catch (Exception ignored) {}
						preprocessor.packageHandle = handle;
						if (handle != null) {
							opened = true;
						}
					} else {
						Intrinsics.checkParameterIsNotNull(path, "path");
						preprocessor.sourcePath = path;
						PackageHandle handle = null;
						try {
							handle = Interop.newPackageFromFile(path, salt);
						} catch (Exception ignored) {}
						preprocessor.packageHandle = handle;
						if (handle != null) {
							opened = true;
						}
					}
					if (opened) {
						// readSource throws if the package has no readable entry at shaderPath,
						// and that is not caught here.
						String source = preprocessor.readSource(shaderPath);
						GsonHolder holder = GsonHolder.INSTANCE;
						RenderGraph config = null;
						try {
							// lets the IOException handler below compile
							if (false) {
								throw (IOException) null;
							}
							config = GsonHolder.gson.fromJson(source, RenderGraph.class);
						} catch (JsonSyntaxException | IOException ignored) {}
						if (config != null) {
							String parent = new File(shaderPath).getParent();
							Intrinsics.checkExpressionValueIsNotNull(parent, "File(shaderPath).parent");
							Intrinsics.checkParameterIsNotNull(parent, "<set-?>");
							// baseFolder is the graph's folder inside the package, for example
							// "/fx" for "/fx/graph.json".
							config.baseFolder = parent;
							request = new ShaderRequest(uri, config, preprocessor, null);
						}
					}
				}
			}
		}
		return request;
	}
}
