package app.json;

import b.h.c.c0;
import b.h.c.e0.r_2;
import b.h.c.g0.c;
import b.h.c.n_2;
import b.h.c.q_2;
import b.h.c.s;
import b.h.c.t;
import b.h.c.v;
import b.h.c.w;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import m.f;
import m.q.c.i;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Turns the array or object values of the listed keys into JSON strings, then hands the result to
 * the wrapped adapter.
 */
public final class StringKeyTypeAdapter<T> extends c0<T> {
    @NotNull
    public final c0<T> delegate;
    @NotNull
    public final List<String> keys;
    @NotNull
    public final v parser;

    @Override
    public T a(@NotNull b.h.c.g0.a reader) throws IOException {
        i.f(reader, "reader");
        Objects.requireNonNull(this.parser);
        q_2 json = v.b(reader);
        ArrayList<f<String, q_2>> arrayList = new ArrayList<f<String, q_2>>(k.a.f0.a.r(this.keys, 10));
        Iterator<String> iterator = this.keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            i.b(json, "json");
            // A missing key yields null and is skipped below.
            r_2.e node = json.a().a.c(key);
            arrayList.add(new f<String, q_2>(key, (q_2) (node != null ? node.h : null)));
        }
        ArrayList<f<String, q_2>> arrayList2 = new ArrayList<f<String, q_2>>();
        Iterator<f<String, q_2>> iterator2 = arrayList.iterator();
        while (iterator2.hasNext()) {
            f<String, q_2> entry = iterator2.next();
            q_2 value = entry.c;
            // Only arrays and objects are turned into string values
            if (!(value == null || !(value instanceof n_2) && !(value instanceof t))) {
                arrayList2.add(entry);
            }
        }
        for (f<String, q_2> pair : arrayList2) {
            String key = pair.b;
            q_2 value = pair.c;
            i.b(json, "json");
            // The old entry is removed before the new one is put under the same key.
            json.a().a.remove(key);
            t jsonObject = json.a();
            String text = value.toString();
            // For example an array [1,2] becomes the string "[1,2]".
            q_2 replacement = text == null ? s.a : new w(text);
            jsonObject.a.put(key, replacement);
        }
        i.b(json, "json");
        boolean lenient = reader.d;
        c0<T> delegate = this.delegate;
        b.h.c.g0.a treeReader = new b.h.c.e0.y.a(json);
        // The tree reader keeps the outer reader's leniency, so the delegate parses under the same
        // rules.
        treeReader.d = lenient;
        return delegate.a(treeReader);
    }

    @Override
    public void b(@Nullable c writer, T value) throws IOException {
        this.delegate.b(writer, value);
    }

    public StringKeyTypeAdapter(@NotNull c0<T> originalTypeAdapter, @NotNull List<String> asStringKeys) {
        super();
        i.f(originalTypeAdapter, "originalTypeAdapter");
        i.f(asStringKeys, "asStringKeys");
        this.delegate = originalTypeAdapter;
        this.keys = asStringKeys;
        this.parser = new v();
    }

}
