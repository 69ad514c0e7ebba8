package app.editor.save;

import app.photo.PhotoRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import timber.log.Timber;

/**
 * Completion callback for a render job; a null argument means normal completion and leaves the
 * bitmap alone.
 */
public final class CancelCleanupHandler extends Lambda implements Function1 {
    public final PhotoRenderer session;

    // Frees the bitmap when the job ends with an error or cancellation.
    @Override
    public Object invoke(Object o) {
        Throwable error = (Throwable) o;
        if (error != null) {
            String message = "user cancel? " + error;
            Timber.d(message);
            PhotoRenderer renderer = session;
            Timber.d("cleanup");
            // Recycled only on error or cancellation; the bitmap must not be drawn after this.
            renderer.bitmap.recycle();
        }
        return Unit.INSTANCE;
    }

    public CancelCleanupHandler(PhotoRenderer session) {
        super(1);
        this.session = session;
    }
}
