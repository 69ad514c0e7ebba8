/*
 * Two-argument function that requires a non-null first argument, ignores both values otherwise,
 * and returns whatever the video source creates as an input from the stored fallback function.
 */
package app.core.action;

import app.video.source.VideoSource;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultProvider extends Lambda implements Function2 {

    public ResultProvider(VideoSource store, Function2 fallback) {
        super(2);
        this.store = store;
        this.fallback = fallback;
    }

    public final VideoSource store;

    public final Function2 fallback;

    @Override
    public Object invoke(Object first, Object second) {
        String id = (String) first;
        Intrinsics.checkParameterIsNotNull(id, "<anonymous parameter 0>");
        return this.store.createInput(this.fallback);
    }
}
