package app.interceptor;

import java.util.Comparator;

import m.Pair;

/**
 * Orders pairs by their second element, descending, so higher priorities come first.
 */
public final class PriorityComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return k.a.f0.a.s(((Number) ((Pair) t2).b).intValue(), ((Number) ((Pair) t).b).intValue());
    }
}
