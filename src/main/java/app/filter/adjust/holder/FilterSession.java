/*
 * Keeps the latest value of each image setting and forwards every change to a listener. Each
 * setter stores its value in a field, builds a small action that reads listener only when it runs,
 * and passes it to dispatch. dispatch hands the action, wrapped, to the scheduler and then calls
 * pendingAction. The stored fields let applyToListener replay the whole state from a clone, and
 * loadSource fills several of them from the source it finds before scheduling an
 * ApplySettingsTask. listener, scheduler and pendingAction are set from outside and are not copied
 * by clone.
 */
package app.filter.adjust.holder;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;

import com.daldario.filterengine.GlThread;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import app.image.layout.GradientStop;
import app.image.layout.ImageFillMode;
import app.image.render.GradientSink;
import app.image.render.GradientTarget;
import app.image.render.ImageSourceRegistry;
import app.image.render.PinSink;
import app.gl.hook.RenderNode;
import app.media.ImageSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
  ImageSource processing session holder, synchronize the change of source target parameters to related
  objects
 */
public final class FilterSession implements GradientTarget, Cloneable {

    // random seed, passed to the listener along with the source
    public float seed;

    /**
     * Opacity from setOpacity or from the source's total gesture scale; as with the other boxed
     * and PointF fields, null means never set, and the value is then skipped on replay.
     */
    public Float floatB;
    /**
     * Pivot from setPivot or from the source's current gesture position.
     */
    public PointF pointC;
    /**
     * Scale factor from setScaleFactor or from the source's current gesture scale.
     */
    public Float floatA;
    /**
     * Translation from setTranslation or from the source's total gesture position.
     */
    public PointF pointB;
    /**
     * Scale from setScale or from the source's cursor position.
     */
    public PointF pointA;
    public Long duration;
    public List<GradientStop> layers;
    /**
     * Solid colour; setGradients and setBitmap reset it to null, and setSolidColor resets bitmap,
     * mask and layers, so the setters never leave a colour stored together with a bitmap or
     * gradients.
     */
    public Integer mode;
    public Bitmap bitmap;
    /**
     * Fill mode stored with bitmap; replay sends the bitmap only when both are non-null.
     */
    public ImageFillMode mask;

    @Nullable
    public ImageSource source;
    public float[] colorMatrix;
    /**
     * Rotation; as a primitive it defaults to 0, and applyToListener always sends it.
     */
    public float rate;

    /**
     * Receives each wrapped action and decides where and when it runs; while it is null, setters
     * still update the fields but their actions are dropped.
     */
    @Nullable
    public Function1<? super Function0<Unit>, Unit> scheduler;

    /**
     * Each action reads this when it runs, so the listener at run time, not at dispatch time, gets
     * the call.
     */
    @Nullable
    public PinSink listener;

    /**
     * Invoked by dispatch on every setting change.
     */
    @Nullable
    public Function0<Unit> pendingAction;

    public FilterSession() {
        // Random value in [0, 1); clone overwrites the copy's fresh seed with this one.
        seed = new Random().nextFloat();
    }

    @Override
    public void setTranslation(float x, float y) {
        // The existing PointF is reused and changed in place, so clones and ApplySettingsTask
        // instances holding the same object see the new x and y.
        final PointF current = this.pointB;
        final PointF pointF = current != null ? current : new PointF();
        this.pointB = pointF;
        pointF.x = x;
        pointF.y = y;
        // Captures x and y at call time, so each queued task sends the values of its own call even
        // after later calls change pointB.
        final class SetTranslationTask extends Lambda implements Function0 {
            public SetTranslationTask() {
                super(0);
            }

            @Override
            public Object invoke() {
                GradientSink sink = FilterSession.this.listener;
                if (sink != null) {
                    sink.setTranslation(x, y);
                }
                return Unit.INSTANCE;
            }
        }
        SetTranslationTask action = new SetTranslationTask();
        dispatch(action);
    }

    @Override
    public void setRotation(float rotation) {
        // Stored before dispatching, so a later applyToListener replays it even if the scheduler
        // drops the action.
        this.rate = rotation;
        SetRateAction action = new SetRateAction(this, rotation);
        dispatch(action);
    }

    @Override
    public void setScale(float x, float y) {
        final PointF current = this.pointA;
        final PointF pointF = current != null ? current : new PointF();
        this.pointA = pointF;
        pointF.x = x;
        pointF.y = y;
        final class ScaleTask extends Lambda implements Function0 {
            public ScaleTask() {
                super(0);
            }

            @Override
            public Object invoke() {
                GradientSink sink = FilterSession.this.listener;
                if (sink != null) {
                    sink.setScale(x, y);
                }
                return Unit.INSTANCE;
            }
        }
        ScaleTask action = new ScaleTask();
        dispatch(action);
    }

    @Override
    public void setOpacity(float opacity) {
        this.floatB = opacity;
        SetStrengthAction action = new SetStrengthAction(this, opacity);
        dispatch(action);
    }

    @Override
    public void setPivot(float x, float y) {
        final PointF current = this.pointC;
        final PointF pointF = current != null ? current : new PointF();
        this.pointC = pointF;
        pointF.x = x;
        pointF.y = y;
        final class PivotTask extends Lambda implements Function0 {
            public PivotTask() {
                super(0);
            }

            @Override
            public Object invoke() {
                GradientSink sink = FilterSession.this.listener;
                if (sink != null) {
                    sink.setPivot(x, y);
                }
                return Unit.INSTANCE;
            }
        }
        PivotTask action = new PivotTask();
        dispatch(action);
    }

    @Override
    public void setScaleFactor(float scaleFactor) {
        this.floatA = scaleFactor;
        SetValueAction action = new SetValueAction(this, scaleFactor);
        dispatch(action);
    }

    @Override
    public void setTime(long time) {
        this.duration = time;
        SetLongValueAction action = new SetLongValueAction(this, time);
        dispatch(action);
    }

    @Override
    public void setSolidColor(int color) {
        // Choosing a solid colour drops any bitmap, fill mode and gradients, so replay sends only
        // the colour; for example, setBitmap followed by setSolidColor leaves bitmap null and mode
        // set.
        this.mode = color;
        this.bitmap = null;
        this.mask = null;
        this.layers = null;
        final class SolidColorTask extends Lambda implements Function0 {
            public SolidColorTask() {
                super(0);
            }

            @Override
            public Object invoke() {
                GradientSink sink = FilterSession.this.listener;
                if (sink != null) {
                    sink.setSolidColor(color);
                }
                return Unit.INSTANCE;
            }
        }
        SolidColorTask action = new SolidColorTask();
        dispatch(action);
    }

    /**
     * A matrix, gradients or a bitmap is stored for applyToListener and handed on like the other
     * settings; gradients and a bitmap replace the solid colour.
     */
    @Override
    public void setMatrix(@NotNull float[] matrix) {
        // The array is kept by reference, so later writes into the caller's array show up in the
        // next replay.
        this.colorMatrix = matrix;
        dispatch(() -> {
            GradientSink sink = listener;
            if (sink != null) {
                sink.setMatrix(matrix);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void setGradients(@NotNull List<GradientStop> gradients) {
        this.layers = gradients;
        // Only the colour is cleared; a bitmap set earlier stays, and replay then sends the bitmap
        // before the gradients.
        this.mode = null;
        dispatch(() -> {
            GradientSink sink = listener;
            if (sink != null) {
                sink.setGradients(gradients);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void setBitmap(@NotNull Bitmap bitmap, @NotNull ImageFillMode fillMode) {
        this.bitmap = bitmap;
        this.mask = fillMode;
        // Gradients set earlier are kept alongside the bitmap.
        this.mode = null;
        dispatch(() -> {
            GradientSink sink = listener;
            if (sink != null) {
                sink.setBitmap(bitmap, fillMode);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    @NotNull
    public FilterSession clone() {
        // The constructor draws a new random seed, which is replaced below; scheduler, listener
        // and pendingAction stay null on the copy.
        final FilterSession session = new FilterSession();
        session.rate = rate;
        session.source = source;
        session.colorMatrix = colorMatrix;
        session.mode = mode;
        session.bitmap = bitmap;
        session.mask = mask;
        session.layers = layers;
        session.duration = duration;
        session.seed = seed;
        // The PointF objects, the matrix array and the gradient list are shared with the copy, not
        // duplicated.
        session.pointA = pointA;
        session.pointB = pointB;
        session.floatA = floatA;
        session.pointC = pointC;
        session.floatB = floatB;
        return session;
    }

    // pushes a snapshot of every setting to the listener
    @GlThread
    public final void applyToListener() {
        // Replay reads its values from the clone, so reassigning a field after this point does not
        // change what is sent, though PointF objects changed in place still do.
        final FilterSession it = clone();
        final ImageSource source = it.source;
        if (source != null) {
            final PinSink pinSink = this.listener;
            if (pinSink != null) {
                pinSink.setPinSource(source, it.seed);
            }
        }
        // These calls go straight to this session's listener rather than through dispatch, so they
        // run on the calling thread.
        GradientSink sink = this.listener;
        if (sink != null) {
            sink.setRotation(it.rate);
        }
        final float[] array = it.colorMatrix;
        if (array != null) {
            sink = this.listener;
            if (sink != null) {
                sink.setMatrix(array);
            }
        }
        // Fill settings are sent as bitmap, then solid colour, then gradients, so when both a
        // bitmap and gradients are stored, the gradients are sent last.
        final Bitmap bitmap = it.bitmap;
        if (bitmap != null) {
            final ImageFillMode mask = it.mask;
            if (mask != null) {
                sink = this.listener;
                if (sink != null) {
                    sink.setBitmap(bitmap, mask);
                }
            }
        }
        final Integer mode = it.mode;
        if (mode != null) {
            final int intValue = mode.intValue();
            sink = this.listener;
            if (sink != null) {
                sink.setSolidColor(intValue);
            }
        }
        final List<GradientStop> gradients = it.layers;
        if (gradients != null) {
            sink = listener;
            if (sink != null) {
                sink.setGradients(gradients);
            }
        }
        final Long duration = it.duration;
        if (duration != null) {
            final long longValue = duration.longValue();
            sink = listener;
            if (sink != null) {
                sink.setTime(longValue);
            }
        }
        final PointF scale = it.pointA;
        if (scale != null) {
            sink = listener;
            if (sink != null) {
                sink.setScale(scale.x, scale.y);
            }
        }
        final PointF translation = it.pointB;
        if (translation != null) {
            sink = listener;
            if (sink != null) {
                sink.setTranslation(translation.x, translation.y);
            }
        }
        final Float floatA = it.floatA;
        if (floatA != null) {
            final float floatValue2 = floatA.floatValue();
            sink = listener;
            if (sink != null) {
                sink.setScaleFactor(floatValue2);
            }
        }
        final PointF pivot = it.pointC;
        if (pivot != null) {
            sink = listener;
            if (sink != null) {
                sink.setPivot(pivot.x, pivot.y);
            }
        }
        final Float floatB = it.floatB;
        if (floatB != null) {
            final float floatValue3 = floatB.floatValue();
            sink = listener;
            if (sink != null) {
                sink.setOpacity(floatValue3);
            }
        }
    }

    @Nullable
    public ImageSource loadSource(@Nullable Uri uri)  throws IOException {
        final float seed = this.seed;
        final ImageSourceRegistry instance = ImageSourceRegistry.INSTANCE;
        ImageSource loaded = null;
        // With a null uri no handler is asked, and source ends up null.
        if (uri != null) {
            // the first loader that returns a source wins
            final Iterator<RenderNode> iterator = ImageSourceRegistry.sourceHandlers.iterator();
            while (iterator.hasNext()) {
                final ImageSource candidate = iterator.next().parseSource(uri);
                if (candidate != null) {
                    loaded = candidate;
                    break;
                }
            }
        }
        // Replaces the previous source even when no handler returned one; the gesture fields below
        // then keep their earlier values.
        source = loaded;
        if (loaded != null) {
            final float[] scale = loaded.getCursorPosition();
            // Coordinates need at least two entries; a null or shorter array leaves pointA
            // unchanged, so [0.5] is ignored while [0.5, 0.2] gives a scale of (0.5, 0.2).
            if ((scale != null) && (scale.length > 1)) {
                pointA = new PointF(scale[0], scale[1]);
            }
        }
        final ImageSource source = this.source;
        if (source != null) {
            final float[] translation = source.getTotalGesturePosition();
            if ((translation != null) && (translation.length > 1)) {
                this.pointB = new PointF(translation[0], translation[1]);
            }
        }
        final ImageSource source2 = this.source;
        if (source2 != null) {
            final Number scaleFactor = source2.getCurrentGestureScale();
            if (scaleFactor != null) {
                this.floatA = scaleFactor.floatValue();
            }
        }
        final ImageSource source3 = this.source;
        if (source3 != null) {
            final float[] pivot = source3.getCurrentGesturePosition();
            if ((pivot != null) && (pivot.length > 1)) {
                this.pointC = new PointF(pivot[0], pivot[1]);
            }
        }
        final ImageSource source4 = this.source;
        if (source4 != null) {
            final Number opacity = source4.getTotalGestureScale();
            if (opacity != null) {
                this.floatB = opacity.floatValue();
            }
        }
        // Writes back the seed read on entry, which is also the seed passed to ApplySettingsTask
        // below.
        this.seed = seed;
        final PointF scalePoint = this.pointA;
        final PointF translationPoint = this.pointB;
        final Float scaleFactorValue = this.floatA;
        final PointF pivotPoint = this.pointC;
        final Float opacityValue = this.floatB;
        // Passes the fields as they now stand, so a value the source did not supply is re-sent
        // from earlier settings, and a null one is skipped by the task.
        final ApplySettingsTask task = new ApplySettingsTask(this, seed, scalePoint, translationPoint, scaleFactorValue, pivotPoint, opacityValue);
        this.dispatch(task);
        return this.source;
    }

    // hands the action to the scheduler, then runs the pending callback
    public final void dispatch(Function0<Unit> action) {
        final Function1<? super Function0<Unit>, Unit> scheduler = this.scheduler;
        // Without a scheduler the action is dropped; the field the setter already updated remains
        // for applyToListener.
        if (scheduler != null) {
            scheduler.invoke(new CallbackWrapper(action));
        }
        final Function0<Unit> pendingAction = this.pendingAction;
        // Runs on the caller's thread right after the handoff, whether or not the scheduled action
        // has run yet.
        if (pendingAction != null) {
            pendingAction.invoke();
        }
    }
}
