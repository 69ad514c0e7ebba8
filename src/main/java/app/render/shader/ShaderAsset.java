/*
 * Presents a parsed render graph and the URI it came from as an ImageSource. Each gesture and
 * cursor getter looks up the graph's default TouchState on every call and passes its value
 * through, returning null when the graph has none, so callers must handle a missing touch state.
 */
package app.render.shader;

import android.net.Uri;

import app.media.ImageSource;
import app.render.graph.RenderGraph;
import app.render.graph.TouchState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShaderAsset implements ImageSource {
    @NotNull
    public final RenderGraph shaderEntity;
    @NotNull
    public final Uri uri;

    public ShaderAsset(@NotNull RenderGraph shaderEntity, @NotNull Uri uri) {
        this.shaderEntity = shaderEntity;
        this.uri = uri;
    }

    @Override
    @NotNull
    public Uri getUri() {
        return this.uri;
    }

    /**
     * Null means the graph carries no default touch state, so the scale is reported as unknown
     * rather than as zero.
     */
    @Override
    @Nullable
    public Float getTotalGestureScale() {
        TouchState touch = this.shaderEntity.getDefaultUniform();
        if (touch != null) {
            return touch.getTotalGestureScale();
        }
        return null;
    }

    @Override
    @Nullable
    public Float getCurrentGestureScale() {
        TouchState touch = this.shaderEntity.getDefaultUniform();
        if (touch != null) {
            return touch.getCurrentGestureScale();
        }
        return null;
    }

    /**
     * The array comes straight from the TouchState, with no copy made in this method.
     */
    @Override
    @Nullable
    public float[] getCurrentGesturePosition() {
        TouchState touch = this.shaderEntity.getDefaultUniform();
        if (touch != null) {
            return touch.getCurrentGesturePosition();
        }
        return null;
    }

    @Override
    @Nullable
    public float[] getTotalGesturePosition() {
        TouchState touch = this.shaderEntity.getDefaultUniform();
        if (touch != null) {
            return touch.getTotalGesturePosition();
        }
        return null;
    }

    @Override
    @Nullable
    public float[] getCursorPosition() {
        TouchState touch = this.shaderEntity.getDefaultUniform();
        if (touch != null) {
            return touch.getCursorPosition();
        }
        return null;
    }
}
