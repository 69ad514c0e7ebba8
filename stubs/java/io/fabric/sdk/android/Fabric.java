// Stand-in for Fabric (io.fabric.sdk.android), which is not served here: written from the app's
// call (ProOptionsFragment), not from the vendor's code. There is no Fabric here, so it is never
// initialized.
package io.fabric.sdk.android;

public final class Fabric {
    private Fabric() {}

    public static boolean isInitialized() { return false; }
}
