/*
 * The gesture getters return a boxed Float or an array, so an implementation can answer null, as
 * UriImageSource does for all five.
 */
package app.media;

import android.net.Uri;

/**
 * A filter source opened from a URI, with the default gesture values of its graph.
 */
public interface ImageSource {
    Uri getUri();

    Float getTotalGestureScale();

    Float getCurrentGestureScale();

    float[] getCurrentGesturePosition();

    float[] getTotalGesturePosition();

    float[] getCursorPosition();
}
