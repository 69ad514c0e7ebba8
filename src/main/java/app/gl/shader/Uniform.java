/*
 * A LocationBindable that can also upload its current value with apply.
 */
package app.gl.shader;

public interface Uniform extends LocationBindable {
    void apply();
}
