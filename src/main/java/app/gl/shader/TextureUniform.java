/*
 * Binds a sampler uniform: locate finds it in a program, and bindSampler points it at a texture
 * unit after binding the texture there.
 */
package app.gl.shader;

import android.opengl.GLES20;

import app.gl.target.Texture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TextureUniform implements LocationBindable {
    @NotNull
    public final String name;
    public int location;

    public TextureUniform(@NotNull String name) {
        this.name = name;
        location = -1;
    }

    @Override
    public void locate(int program) {
        location = GLES20.glGetUniformLocation(program, name);
    }

    public final void bindSampler(int index, @Nullable Texture texture) {
        if (texture != null) {
            // With a null texture the sampler still points at the unit and samples whatever
            // texture is already bound to it.
            texture.bindToUnit(index);
        }
        GLES20.glUniform1i(location, index);
    }
}
