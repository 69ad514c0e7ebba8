/*
 * A render target with a size, bracketed by begin before drawing and end after it.
 */
package app.gl.target;

public interface Target2 {
    int getHeight();

    int getWidth();

    void begin();

    void end();
}
