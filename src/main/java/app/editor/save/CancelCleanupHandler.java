package app.editor.save;

import app.photo.PhotoRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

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
            Object[] args = new Object[0];
            r.a.a.b_2 logger = r.a.a.c;
            logger.a(message, args);
            PhotoRenderer renderer = session;
            logger.a("cleanup");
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
