/*
 * Declares one method, which may throw IOException when opening fails; implementations decide by
 * the URI.
 */
package app.gl.render;

import android.net.Uri;

import app.media.ImageSource;

import java.io.IOException;

/**
 * Opens the source a URI names; null when the URI is not this handler's kind.
 */
public interface Lifecycle {
    ImageSource parseSource(Uri uri) throws IOException;
}
