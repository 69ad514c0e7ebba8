/*
 * Lazy initializer for ButterKeyVerifier's debug flag. It is true only when the butter key bundle
 * exists and its "debug" entry is true, and false when the bundle is null.
 */
package b.a.a.p0.provider;

import android.os.Bundle;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

public final class DebugLookup extends Lambda implements Function0 {
    public static final DebugLookup instance = new DebugLookup();

    @Override
    public Object invoke() {
        Lazy butterKeyDataLazy = ButterKeyVerifier.butterKeyData;
        KProperty kProperty = ButterKeyVerifier.properties[0];
        Bundle bundle = (Bundle) butterKeyDataLazy.getValue();
        return bundle != null ? bundle.getBoolean("debug") : false;
    }

    public DebugLookup() {
        super(0);
    }
}
