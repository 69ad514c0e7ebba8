/*
 * Anything that resolves a GL location by name in a given program.
 */
package app.gl.shader;

public interface LocationBindable {
    void locate(int program);
}
