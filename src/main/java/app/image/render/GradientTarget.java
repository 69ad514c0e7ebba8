/*
 * GradientSink under another name, adding no methods of its own.
 */
package app.image.render;

public interface GradientTarget extends GradientSink {

}
