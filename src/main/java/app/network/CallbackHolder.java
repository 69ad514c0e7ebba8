/*
 * Static slot holding one nullable callback that any code can set or read.
 */
package app.network;

import org.jetbrains.annotations.Nullable;

public final class CallbackHolder {
    @Nullable
    public static m.q.b.l_2<? super m.o.d<? super m.l_2>, ? extends Object> callback;
}
