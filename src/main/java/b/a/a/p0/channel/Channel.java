/*
 * Reports the app's distribution channel. The value is computed lazily by ChannelLookup and cached
 * after the first successful computation. "Official" is returned whenever the lookup yields null.
 */
package b.a.a.p0.channel;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Channel {

    public static final KProperty[] properties = {
            new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Channel.class), "actualChannel",
                    "getActualChannel()Ljava/lang/String;")
    };

    public static final Channel instance = new Channel();
    @Nullable
    public static final Lazy actualChannelLazy;

    static {
        // LazyKt.lazy without a mode argument is synchronized, so concurrent first reads run
        // ChannelLookup only once.
        actualChannelLazy = LazyKt.lazy(ChannelLookup.instance);
    }

    @NotNull
    public final String getActualChannel() {
        Lazy lazy = Channel.actualChannelLazy;
        KProperty kProperty = properties[0];
        String value = (String) lazy.getValue();
        // E.g. an APK with no channel block makes the lookup return null, and this method then
        // returns "Official".
        return value != null ? value : "Official";
    }
}
