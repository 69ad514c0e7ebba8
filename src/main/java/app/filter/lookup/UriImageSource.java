/*
 * Wraps a URI as an ImageSource for lookup-table images. getUri returns the URI given to the
 * constructor, and every gesture getter returns null, so callers must handle null for each of
 * them.
 */
package app.filter.lookup;

import android.net.Uri;

import app.media.ImageSource;

/**
 * A lookup-table image (.png) named by its URI; it carries no gesture defaults.
 */
public final class UriImageSource implements ImageSource {
    /**
     * Public and final, so it can be read directly as well as through getUri.
     */
    public final Uri uri;

    public UriImageSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public Float getTotalGestureScale() {
        return null;
    }

    @Override
    public Float getCurrentGestureScale() {
        return null;
    }

    @Override
    public float[] getCurrentGesturePosition() {
        return null;
    }

    @Override
    public float[] getTotalGesturePosition() {
        return null;
    }

    @Override
    public float[] getCursorPosition() {
        return null;
    }
}
