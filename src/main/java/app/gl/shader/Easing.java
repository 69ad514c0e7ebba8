/*
 * Maps one float to another; FloatUniform applies it before each upload.
 */
package app.gl.shader;

public interface Easing {
    float ease(float value);
}
