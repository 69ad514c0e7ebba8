/*
 * Supplies vertex and fragment GLSL text; either being null makes bindUniforms return 0.
 */
package app.gl.shader;

import org.jetbrains.annotations.Nullable;

public interface ShaderSource {
    @Nullable
    String getFragmentSource();

    @Nullable
    String getVertexSource();
}
