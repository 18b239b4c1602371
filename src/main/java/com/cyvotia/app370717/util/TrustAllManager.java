/*
 * X509TrustManager for TlsSocketFactory's SSLContext. Neither check method throws, so every client
 * chain and every server chain is accepted.
 */
package com.cyvotia.app370717.util;

import java.security.cert.X509Certificate;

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
	 * Accepts every server chain, as allow_untrusted_ssl_certificates asks.
	 */
	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) {
	}
	
	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		// Returning null gives no accepted issuers to report when a client certificate is
		// requested.
		return null;
	}
	
}
