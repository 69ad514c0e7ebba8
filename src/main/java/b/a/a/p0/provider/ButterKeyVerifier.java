/*
 * Decides whether the app runs in debug mode by querying a separately installed package's content
 * provider. It does this through three lazily computed values: the application Context, the butter
 * key bundle from ButterKeyLookup and the debug flag from DebugLookup. isDebug reads debug, which
 * reads the bundle, which uses the context and the provider package name. The first isDebug call
 * therefore drives the whole chain, and later calls reuse the cached result.
 */
package b.a.a.p0.provider;

import timber.log.Timber;
import kotlin.LazyKt;
import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

public final class ButterKeyVerifier {
    /**
     * Declared before the static block, so instance already exists when the block calls
     * instance.getProviderPackageName.
     */
    public static final ButterKeyVerifier instance = new ButterKeyVerifier();
    public static final String authorityPrefix;

    public static final KProperty[] properties = {
            new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ButterKeyVerifier.class), "butterKeyData", "getButterKeyData()Landroid/os/Bundle;"),
            new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ButterKeyVerifier.class), "context", "getContext()Landroid/content/Context;"),
            new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ButterKeyVerifier.class), "debug", "getDebug()Z")
    };
    public static final Lazy butterKeyData;
    public static final Lazy context;
    @NotNull
    public static final Lazy debug;

    static {
        // Authority URI used by ButterKeyLookup; computed once at class load, which also logs the
        // package name.
        authorityPrefix = new StringBuilder().append("content://").append(instance.getProviderPackageName()).append(".provider").toString();
        butterKeyData = LazyKt.lazy(ButterKeyLookup.instance);
        context = LazyKt.lazy(AppContextLookup.instance);
        debug = LazyKt.lazy(DebugLookup.instance);
    }

    /**
     * The parameter is unused; the context is static shared state, so every caller gets the same
     * Context.
     */
    public static final Context getContext(ButterKeyVerifier butterKeyVerifier) {
        Lazy contextLazy = context;
        KProperty property = properties[1];
        return (Context) contextLazy.getValue();
    }

    // Decodes the stored name and reverses its characters.
    public final String getProviderPackageName() {
        StringBuilder sb = new StringBuilder();
        byte[] bytes = Base64.decode("eWVrLnJldHR1YnliLm1vYw==", 0);
        Charset charset = Charsets.UTF_8;
        CharSequence str = new String(bytes, charset);
        Collection dest = new ArrayList(str.length());
        for (int i = 0; i < str.length(); i++) {
            dest.add(Character.valueOf(str.charAt(i)));
        }
        List reversed;
        // Zero or one characters need no reversal and are copied unchanged.
        if (dest.size() <= 1) {
            reversed = CollectionsKt.toList(dest);
        } else {
            reversed = CollectionsKt.toMutableList((java.util.Collection) dest);
            Collections.reverse(reversed);
        }
        Iterator iterator = reversed.iterator();
        while (iterator.hasNext()) {
            sb.append(((Character) iterator.next()).charValue());
        }
        String name = sb.toString();
        // Each call rebuilds the name from scratch and writes it to the debug log.
        Timber.d(name);
        return name;
    }

    /**
     * The first call may block on package manager and content provider calls; the Boolean is then
     * cached for the process.
     */
    public final boolean isDebug() {
        Lazy debugLazy = debug;
        KProperty property = properties[2];
        return (Boolean) debugLazy.getValue();
    }
}
