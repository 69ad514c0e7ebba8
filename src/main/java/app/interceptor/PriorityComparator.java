/*
 * Orders kotlin Pairs by their Integer first element, highest first: for (1, a) and (5, b),
 * compare returns Integer.compare(5, 1) = 1, so (5, b) sorts ahead.
 */
package app.interceptor;

import java.util.Comparator;

import kotlin.Pair;

public final class PriorityComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return Integer.compare(((Number) ((Pair) t2).getFirst()).intValue(), ((Number) ((Pair) t).getFirst()).intValue());
    }
}
