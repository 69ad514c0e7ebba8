/*
 * Lazy initializer that returns the global Context from DeviceUtilKt; ButterKeyVerifier uses it as
 * its context property.
 */
package b.a.a.p0.provider;

import app.device.DeviceUtilKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AppContextLookup extends Lambda implements Function0 {
    public static final AppContextLookup instance = new AppContextLookup();

    @Override
    public Object invoke() {
        return DeviceUtilKt.getGlobalContext();
    }

    public AppContextLookup() {
        super(0);
    }
}
