/*
 * Wraps the platform's default X509 trust manager and forwards each certificate check and the
 * accepted-issuer list to it, so chains pass or fail as they would under the system trust store.
 * The delegate is located once per instance when the field initializer runs. If it cannot be
 * found, construction fails with IllegalStateException. RetrofitProvider installs it behind its
 * own SSL socket factory when debug is reported.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;
import android.annotation.SuppressLint;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;

/**
 * Trust manager that checks certificates against the platform's default trust store.
 */
public final class TrustAllTrustManager implements X509TrustManager {
    private final X509TrustManager platformTrustManager = defaultTrustManager();

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system default trust store.
            factory.init((KeyStore) null);
            // The first X509TrustManager found is used and any others are skipped.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Security failures are wrapped unchecked so the field initializer can throw them.
            throw new IllegalStateException(e);
        }
        // Reached when the factory offers no X509TrustManager at all.
        throw new IllegalStateException("No default X509TrustManager");
    }

    @Override
    @SuppressLint("TrustAllX509TrustManager")
    public void checkClientTrusted(@NotNull X509Certificate[] chain, @NotNull String authType) throws CertificateException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        Intrinsics.checkParameterIsNotNull(authType, "authType");
        // The null checks run before delegation, so a null chain or auth type fails here rather
        // than inside the platform manager.
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    @SuppressLint("TrustAllX509TrustManager")
    public void checkServerTrusted(@NotNull X509Certificate[] chain, @NotNull String authType) throws CertificateException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        Intrinsics.checkParameterIsNotNull(authType, "authType");
        // A CertificateException from the delegate propagates and aborts the TLS handshake with
        // that server.
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    @NotNull
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
