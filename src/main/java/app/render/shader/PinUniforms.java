/*
 * Builds the uniforms for one input pin of a shader node: a texture uniform, a matrix uniform and,
 * only when the pin requires a size, a size array, each named from the pin id. locate then fills
 * in each uniform's location from a linked GL program.
 */
package app.render.shader;

import android.opengl.GLES20;

import app.gl.shader.FloatArrayUniform;
import app.gl.shader.LocationBindable;
import app.gl.shader.Matrix4Uniform;
import app.gl.shader.TextureUniform;
import app.render.graph.NodePin;

import org.jetbrains.annotations.NotNull;

public final class PinUniforms implements LocationBindable {
    public final TextureUniform pinUniform;
    public final Matrix4Uniform pinTransform;
    public final FloatArrayUniform pinSize;
    /**
     * Set by ShaderParams to the pin's position in the node plus 5; this class only stores it.
     */
    public final int slotIndex;
    public final NodePin entity;
    public final String pinName;
    public final String pinTransformName;
    public final String pinSizeName;

    public PinUniforms(@NotNull NodePin entity, int slotIndex) {
        this.entity = entity;
        this.slotIndex = slotIndex;
        // For a pin with id "a" the names are "pina", "pinaTransform" and "pinaSize", and the
        // shader must declare uniforms with exactly these names for locate to find them.
        this.pinName = "pin" + entity.getId();
        this.pinTransformName = "pin" + entity.getId() + "Transform";
        this.pinSizeName = "pin" + entity.getId() + "Size";
        this.pinUniform = new TextureUniform(this.pinName);
        this.pinTransform = new Matrix4Uniform(this.pinTransformName);
        // Null whenever the pin does not require a size, so every user must check for null, as
        // locate does.
        this.pinSize = entity.getRequireSize() ? new FloatArrayUniform(this.pinSizeName, 0.0f, 0.0f) : null;
    }

    /**
     * The argument is the GL program handle; glGetUniformLocation gives -1 for a name the program
     * does not declare or whose uniform is unused.
     */
    @Override
    public void locate(int i) {
        TextureUniform textureUniform = this.pinUniform;
        textureUniform.location = GLES20.glGetUniformLocation(i, textureUniform.name);
        Matrix4Uniform matrix4Uniform = this.pinTransform;
        matrix4Uniform.location = GLES20.glGetUniformLocation(i, matrix4Uniform.name);
        FloatArrayUniform floatArrayUniform = this.pinSize;
        if (floatArrayUniform != null) {
            floatArrayUniform.location = GLES20.glGetUniformLocation(i, floatArrayUniform.name);
        }
    }
}
