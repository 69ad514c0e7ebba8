/*
 * Declares one method; implementations receive the previous filter, which the reuse flag decides
 * to keep or release.
 */
package app.gl.render;

import app.filter.engine.api.Filter2;
import app.media.ImageSource;

/**
 * Builds the filter that renders a source, releasing or reusing the previous one; null when the
 * source is not this handler's kind.
 */
public interface Renderable {
    Filter2 createFilter(ImageSource source, Filter2 previous, boolean reuse);
}
