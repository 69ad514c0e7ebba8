/*
 * Supplies the four device strings behind the lazy header delegates in CommonHeaders, each
 * URL-encoded as UTF-8 when it is first invoked.
 */
package app.http;

import android.os.Build;

import java.net.URLEncoder;

import kotlin.jvm.functions.Function0;

public enum EncodedHeaderValue implements Function0 {
    BRAND {
        public final Object invoke() {
            return encode(CommonHeaders.INSTANCE.getBrand());
        }
    },
    DEVICE {
        public final Object invoke() {
            return encode(CommonHeaders.INSTANCE.getDeviceDescription());
        }
    },
    MODEL {
        public final Object invoke() {
            return encode(Build.MODEL);
        }
    },
    PRODUCT {
        public final Object invoke() {
            return encode(Build.PRODUCT);
        }
    };

    public abstract Object invoke();

    // URL-encodes a header value as UTF-8.
    private static String encode(String value) {
        try {
            // Spaces become plus signs and non-ASCII bytes become %XX escapes, e.g. Pixel 7
            // becomes Pixel+7; the checked encoding exception is rethrown undeclared.
            return URLEncoder.encode(value, "utf-8");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
