/*
 * Lazy initializer that produces the butter key bundle for ButterKeyVerifier. It first checks that
 * the provider package is installed and that its signing certificates match the app's. It then
 * calls that package's content provider method "getButterKey". Only a non-null bundle whose
 * "debug" flag is true is returned. Every other outcome returns null, including an Exception
 * thrown by the call.
 */
package b.a.a.p0.provider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ButterKeyLookup extends Lambda implements Function0 {
    public static final ButterKeyLookup instance = new ButterKeyLookup();

    @Override
    public Object invoke() {
        ButterKeyVerifier butterKeyVerifier = ButterKeyVerifier.instance;
        Context context = ButterKeyVerifier.getContext(butterKeyVerifier);

        PackageInfo packageInfo = null;
        try {
            // A missing package throws NameNotFoundException, which is swallowed and leaves
            // packageInfo null, so the lookup returns null.
            packageInfo = context.getPackageManager().getPackageInfo(butterKeyVerifier.getProviderPackageName(), 128);
        } catch (PackageManager.NameNotFoundException e) {
        }

        boolean livePackageInfo = packageInfo != null;
        Bundle livePackageSignatures = null;
        if (livePackageInfo) {
            butterKeyVerifier = ButterKeyVerifier.instance;
            Context context2 = ButterKeyVerifier.getContext(butterKeyVerifier);

            // checkSignatures returns 0 (PackageManager.SIGNATURE_MATCH) when both packages'
            // signatures match; any other result skips the provider call and returns null.
            int signatureResult = context2.getPackageManager().checkSignatures(butterKeyVerifier.getProviderPackageName(), context2.getPackageName());

            if (signatureResult == 0) {
                butterKeyVerifier = ButterKeyVerifier.instance;
                Context context3 = ButterKeyVerifier.getContext(butterKeyVerifier);

                try {
                    // Calls the provider at ButterKeyVerifier.authorityPrefix with null arg and
                    // null extras.
                    livePackageSignatures = context3.getContentResolver().call(Uri.parse(ButterKeyVerifier.authorityPrefix), "getButterKey", null, null);
                    // A bundle whose "debug" is false or absent is dropped, so callers see either
                    // null or a bundle with debug true.
                    if (livePackageSignatures == null || !livePackageSignatures.getBoolean("debug")) {
                        livePackageSignatures = null;
                    }
                } catch (Exception e) {
                    livePackageSignatures = null;
                }
            }
        }

        return livePackageSignatures;
    }

    public ButterKeyLookup() {
        super(0);
    }
}
