/*
 * Marker type joining Renderable and Lifecycle into one interface, adding no members.
 */
package app.gl.hook;

import app.gl.render.Lifecycle;
import app.gl.render.Renderable;

public interface RenderNode extends Renderable, Lifecycle {}
