package com.cyvotia.app370717.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {

	private TlsSocketFactory socketFactory = null;
	
	TrustAllManager(TlsSocketFactory socketFactory) {
		this.socketFactory = socketFactory;
	}
	
	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) {
	}
	
	/**
	 * Server chains are checked by the platform's default trust manager, so a failure throws
	 * CertificateException.
	 */
	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// Validate the server chain against the platform's trusted authorities
		getDefaultTrustManager().checkServerTrusted(chain, authType);
	}
	
	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return null;
	}
	
	/**
	 * Builds a new factory on every call. A null KeyStore makes init use the platform's default
	 * trusted authorities.
	 */
	private static X509TrustManager getDefaultTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// Wrapping keeps the checked exception type that checkServerTrusted declares.
			throw new CertificateException(e);
		}
		// Reached only if the factory offers no X509TrustManager.
		throw new CertificateException("No default X509TrustManager available");
	}
	
}
