package b.a.a.p0.channel;

import m.Lazy;
import m.q.c.PropertyReference1Impl;
import m.q.c.Reflection;
import m.u.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports the distribution channel, worked out once and cached for the life of the process.
 */
public final class Channel {

    public static final KProperty[] properties = {
            new PropertyReference1Impl(Reflection.a(Channel.class), "actualChannel",
                    "getActualChannel()Ljava/lang/String;")
    };

    public static final Channel instance = new Channel();
    @Nullable
    public static final Lazy actualChannelLazy;

    static {
        // The lookup runs on first access, not when the class loads.
        actualChannelLazy = k.a.f0.a.T(ChannelLookup.instance);
    }

    @NotNull
    public final String getActualChannel() {
        Lazy lazy = Channel.actualChannelLazy;
        KProperty kProperty = properties[0];
        String value = (String) lazy.getValue();
        // A missing channel gives "Official", so this never returns null.
        return value != null ? value : "Official";
    }
}
