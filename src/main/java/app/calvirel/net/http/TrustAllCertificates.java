/*
 * X509TrustManager that sends every check to the platform's default trust manager. That manager is
 * looked up fresh on each call from a TrustManagerFactory initialised with a null KeyStore, which
 * selects the system trust store. Chains the platform rejects make the checks throw
 * CertificateException as usual.
 */
package app.calvirel.net.http;

import android.annotation.SuppressLint;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TrustAllCertificates implements X509TrustManager {
	@Override
	@SuppressLint({"TrustAllX509TrustManager"})
	public void checkClientTrusted(@NotNull X509Certificate[] chain, @NotNull String authType)
			throws CertificateException {
		Intrinsics.checkParameterIsNotNull(chain, "chain");
		Intrinsics.checkParameterIsNotNull(authType, "authType");
		platformTrustManager().checkClientTrusted(chain, authType);
	}

	@Override
	@SuppressLint({"TrustAllX509TrustManager"})
	public void checkServerTrusted(@NotNull X509Certificate[] chain, @NotNull String authType)
			throws CertificateException {
		Intrinsics.checkParameterIsNotNull(chain, "chain");
		Intrinsics.checkParameterIsNotNull(authType, "authType");
		platformTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	@NotNull
	public X509Certificate[] getAcceptedIssuers() {
		try {
			return platformTrustManager().getAcceptedIssuers();
		} catch (CertificateException e) {
			// getAcceptedIssuers can't throw, so a lookup failure yields an empty issuer list
			// instead.
			return new X509Certificate[0];
		}
	}

	/**
	 * Returns the first X509TrustManager the factory offers. Setup errors are wrapped in
	 * CertificateException, and a factory that offers none also throws one.
	 */
	private static X509TrustManager platformTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No X509TrustManager available");
	}
}
