/*
 * Deferred action that pushes a batch of settings to a session's listener at once;
 * FilterSession.loadSource builds and dispatches it. The constructor captures a seed and five
 * optional values. invoke first re-sends the session's source with that seed, then calls setScale,
 * setTranslation, setScaleFactor, setPivot and setOpacity for each value that is not null. The
 * listener is read from the session for every call, so a null listener makes that call a no-op.
 */
package app.filter.adjust.holder;

import android.graphics.PointF;

import app.image.render.GradientSink;
import app.image.render.PinSink;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApplySettingsTask extends Lambda implements Function0 {
    public final FilterSession session;
    public final float seed;
    /**
     * The PointF fields hold the session's own objects, not copies, so an in-place change by
     * FilterSession.setScale, setTranslation or setPivot made before this runs is what gets sent.
     */
    public final PointF scale;
    public final PointF translation;
    public final Float scaleFactor;
    public final PointF pivot;
    public final Float opacity;

    public ApplySettingsTask(FilterSession filterSession, float seed, PointF scale, PointF translation, Float scaleFactor, PointF pivot, Float opacity) {
        super(0);
        this.session = filterSession;
        this.seed = seed;
        this.scale = scale;
        this.translation = translation;
        this.scaleFactor = scaleFactor;
        this.pivot = pivot;
        this.opacity = opacity;
    }

    @Override
    public Object invoke() {
        FilterSession filterSession = this.session;
        PinSink listener = filterSession.listener;
        if (listener != null) {
            // The source is read from the session when the task runs, not when it was built.
            listener.setPinSource(filterSession.source, this.seed);
        }
        PointF pointF = this.scale;
        if (pointF != null) {
            GradientSink sink = this.session.listener;
            if (sink != null) {
                sink.setScale(pointF.x, pointF.y);
            }
        }
        pointF = this.translation;
        if (pointF != null) {
            GradientSink sink = this.session.listener;
            if (sink != null) {
                sink.setTranslation(pointF.x, pointF.y);
            }
        }
        Float value = this.scaleFactor;
        if (value != null) {
            float floatValue = value.floatValue();
            GradientSink sink = this.session.listener;
            if (sink != null) {
                sink.setScaleFactor(floatValue);
            }
        }
        pointF = this.pivot;
        if (pointF != null) {
            GradientSink sink = this.session.listener;
            if (sink != null) {
                sink.setPivot(pointF.x, pointF.y);
            }
        }
        value = this.opacity;
        if (value != null) {
            float floatValue = value.floatValue();
            GradientSink sink = this.session.listener;
            if (sink != null) {
                sink.setOpacity(floatValue);
            }
        }
        return Unit.INSTANCE;
    }
}
