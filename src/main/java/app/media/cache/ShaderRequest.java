/*
 * ImageSource built by ShaderLoader.parseSource that carries the source URI, the parsed render
 * graph and the preprocessor holding the open shader package. Each gesture and cursor getter reads
 * the graph's default uniform TouchState at call time and returns null when the graph has none.
 */
package app.media.cache;

import android.net.Uri;

import app.media.ImageSource;
import app.render.graph.RenderGraph;
import app.render.graph.TouchState;
import app.shader.include.ShaderPreprocessor;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShaderRequest implements ImageSource {

	@NotNull
	public final Uri uri;

	@NotNull
	public final RenderGraph config;

	@NotNull
	public final ShaderPreprocessor preprocessor;

	/**
	 * The marker argument is ignored, and the values are stored without null checks even though
	 * the fields are annotated NotNull.
	 */
	public ShaderRequest(Uri uri, RenderGraph config, ShaderPreprocessor preprocessor, DefaultConstructorMarker marker) {
		this.uri = uri;
		this.config = config;
		this.preprocessor = preprocessor;
	}

	@Override
	@NotNull
	public Uri getUri() {
		return this.uri;
	}

	@Override
	@Nullable
	public Float getTotalGestureScale() {
		// The default uniform is looked up again on every call rather than cached, so values
		// follow the graph's current state.
		TouchState defaultUniform = this.config.getDefaultUniform();
		return defaultUniform != null ? defaultUniform.getTotalGestureScale() : null;
	}

	@Override
	@Nullable
	public Float getCurrentGestureScale() {
		TouchState defaultUniform = this.config.getDefaultUniform();
		return defaultUniform != null ? defaultUniform.getCurrentGestureScale() : null;
	}

	@Override
	@Nullable
	public float[] getCurrentGesturePosition() {
		TouchState defaultUniform = this.config.getDefaultUniform();
		return defaultUniform != null ? defaultUniform.getCurrentGesturePosition() : null;
	}

	@Override
	@Nullable
	public float[] getTotalGesturePosition() {
		TouchState defaultUniform = this.config.getDefaultUniform();
		return defaultUniform != null ? defaultUniform.getTotalGesturePosition() : null;
	}

	@Override
	@Nullable
	public float[] getCursorPosition() {
		TouchState defaultUniform = this.config.getDefaultUniform();
		return defaultUniform != null ? defaultUniform.getCursorPosition() : null;
	}
}
