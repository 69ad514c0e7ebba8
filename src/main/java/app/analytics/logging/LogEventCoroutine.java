package app.analytics.logging;

import app.config.AnalyticsParams;
import app.di.KoinExtensionsKt;

import h.a.d0;

import java.util.LinkedHashMap;
import java.util.Map;

import m.f;
import m.l_2;
import m.o.d;
import m.o.k.a.g;
import m.q.b.p_2;
import m.q.c.i;
import m.q.c.w;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the attribute map for one event, merges in the shared params and sends it.
 */
public final class LogEventCoroutine extends g implements p_2 {
    public d0 scope;
    public final f<String, String>[] attributes;
    public final String name;

    @Override
    public final Object i(Object scope, Object continuation) {
        d completion = (d) continuation;
        i.f(completion, "completion");
        LogEventCoroutine logEvent = new LogEventCoroutine(this.attributes, this.name, completion);
        logEvent.scope = (d0) scope;
        l_2 unit = l_2.a;
        logEvent.invokeSuspend(unit);
        return unit;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object object) {
        k.a.f0.a.x0(object);
        f<String, String>[] attributes = this.attributes;
        // Room for every attribute, but never less than 16.
        int capacity = k.a.f0.a.W(attributes.length);
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>(capacity);
        for (f<String, String> pair : attributes) {
            // A repeated key keeps the value of its last pair.
            linkedHashMap.put(pair.b, pair.c);
        }
        Map<String, String> params = ((AnalyticsParams) KoinExtensionsKt.getKoin().b.b(w.a(AnalyticsParams.class), null, null)).getParams();
        i.e(linkedHashMap, "$this$plus");
        i.e(params, "map");
        LinkedHashMap<String, String> linkedHashMap2 = new LinkedHashMap<String, String>(linkedHashMap);
        // Shared params are added last, so they overwrite an attribute with the same key.
        linkedHashMap2.putAll(params);
        r.a.a.c("Flurry log{ name = " + this.name + ", params = " + linkedHashMap2 + " }");
        // More than 10 params only reports an error; the event is still sent with every param.
        if (linkedHashMap2.size() > 10) {
            r.a.a.b(new IllegalArgumentException("The number of flurry log param is more than the 10 limit, EventName: " + this.name));
        }
        b.g.a.b_2.a(this.name, linkedHashMap2);
        return l_2.a;
    }

    public LogEventCoroutine(f<String, String>[] attributes, String name, d continuation) {
        super(2, continuation);
        this.attributes = attributes;
        this.name = name;
    }

    @Override
    @NotNull
    public final d<l_2> create(@Nullable Object object, @NotNull d<?> completion) {
        i.f(completion, "completion");
        LogEventCoroutine logEvent = new LogEventCoroutine(this.attributes, this.name, completion);
        logEvent.scope = (d0) object;
        return (d<l_2>) (d) logEvent;
    }
}
