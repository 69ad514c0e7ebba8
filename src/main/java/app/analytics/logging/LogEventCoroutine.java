/*
 * Runs one event log off the caller's thread. It turns the event's attribute pairs into an ordered
 * map, merges in the shared parameters that AnalyticsParams returns from the Koin root scope,
 * writes a debug line, and sends the result to Flurry under the event name. The launcher calls
 * create to get a copy bound to a completion, and that copy's invokeSuspend does all the work in
 * one step without suspending.
 */
package app.analytics.logging;

import timber.log.Timber;
import app.config.AnalyticsParams;
import app.device.DeviceUtilKt;

import com.flurry.android.FlurryAgent;

import kotlinx.coroutines.CoroutineScope;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogEventCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set on each copy made by create or invoke; the body never reads it.
     */
    public CoroutineScope scope;
    public final Pair<String, String>[] attributes;
    public final String name;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh copy for this scope and completion, then runs its body at once.
        Continuation completion = (Continuation) continuation;
        Intrinsics.checkParameterIsNotNull(completion, "completion");
        LogEventCoroutine logEvent = new LogEventCoroutine(this.attributes, this.name, completion);
        logEvent.scope = (CoroutineScope) scope;
        Unit unit = Unit.INSTANCE;
        logEvent.invokeSuspend(unit);
        return unit;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object object) {
        ResultKt.throwOnFailure(object);
        Pair<String, String>[] attributes = this.attributes;
        // The size comes from the attribute count but is never below 16.
        int capacity = MapsKt.mapCapacity(attributes.length);
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>(capacity);
        for (Pair<String, String> pair : attributes) {
            // A repeated attribute key keeps its last value, at the position where it first
            // appeared.
            linkedHashMap.put(pair.getFirst(), pair.getSecond());
        }
        Map<String, String> params = ((AnalyticsParams) DeviceUtilKt.getKoin().getRootScope().get(Reflection.getOrCreateKotlinClass(AnalyticsParams.class), null, null)).getParams();
        Intrinsics.checkNotNullParameter(linkedHashMap, "$this$plus");
        Intrinsics.checkNotNullParameter(params, "map");
        LinkedHashMap<String, String> linkedHashMap2 = new LinkedHashMap<String, String>(linkedHashMap);
        // Shared parameters go in last, so one with the same key as an attribute replaces that
        // attribute's value.
        linkedHashMap2.putAll(params);
        Timber.d("Flurry log{ name = " + this.name + ", params = " + linkedHashMap2 + " }");
        // Example: three attributes plus eight distinct shared parameters make eleven entries,
        // which logs an error yet still sends all eleven.
        if (linkedHashMap2.size() > 10) {
            Timber.e(new IllegalArgumentException("The number of flurry log param is more than the 10 limit, EventName: " + this.name));
        }
        FlurryAgent.logEvent(this.name, linkedHashMap2);
        return Unit.INSTANCE;
    }

    public LogEventCoroutine(Pair<String, String>[] attributes, String name, Continuation continuation) {
        // Arity 2 matches the scope and continuation taken by invoke.
        super(2, continuation);
        this.attributes = attributes;
        this.name = name;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object object, @NotNull Continuation<?> completion) {
        Intrinsics.checkParameterIsNotNull(completion, "completion");
        LogEventCoroutine logEvent = new LogEventCoroutine(this.attributes, this.name, completion);
        logEvent.scope = (CoroutineScope) object;
        return (Continuation<Unit>) (Continuation) logEvent;
    }
}
