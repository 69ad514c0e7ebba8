/*
 * Hands out Gson instances that all come from one shared GsonBuilder, built lazily and set to skip
 * fields annotated with Exclude. The first createGson call triggers DefaultBuilderFactory through
 * the Lazy. Every later call builds a fresh Gson from that same builder, so any setting added to
 * the builder afterwards also appears in Gson instances created later.
 */
package app.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

public final class GsonProvider {
    public static final GsonProvider INSTANCE;
    public static final Lazy defaultBuilder;
    public static final KProperty[] delegatedProperties;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(GsonProvider.class), "defaultBuilder", "getDefaultBuilder()Lcom/google/gson/GsonBuilder;");
        properties[0] = reference;
        delegatedProperties = properties;
        GsonProvider gsonProvider = new GsonProvider();
        INSTANCE = gsonProvider;
        // A Kotlin lazy with only an initializer is synchronized, so concurrent first calls still
        // build the builder only once.
        defaultBuilder = LazyKt.lazy(DefaultBuilderFactory.INSTANCE);
    }

    @NotNull
    public final Gson createGson() {
        KProperty[] properties = delegatedProperties;
        Lazy lazy = defaultBuilder;
        KProperty property = properties[0];
        // Each call returns a new Gson; the builder's configuration is read at this moment.
        Gson gson = ((GsonBuilder) lazy.getValue()).create();
        Intrinsics.checkExpressionValueIsNotNull(gson, "defaultBuilder.create()");
        return gson;
    }

    /**
     * Initializer for defaultBuilder; the Lazy runs it at most once.
     */
    public static final class DefaultBuilderFactory extends Lambda implements Function0 {
        public static final DefaultBuilderFactory INSTANCE;

        static {
            INSTANCE = new DefaultBuilderFactory();
        }

        public DefaultBuilderFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            GsonBuilder builder = new GsonBuilder();
            ExclusionStrategy[] strategies = {new AnnotationExclusionStrategy()};
            for(int i = 0; i < 1; ++i) {
                ExclusionStrategy strategy = strategies[i];
                // Applies the strategy to both serialization and deserialization.
                builder.setExclusionStrategies(strategy);
            }
            // The builder is returned unbuilt so createGson can make a new Gson from it on every
            // call.
            return builder;
        }
    }

}
