/*
 * Apache HttpClient SSLSocketFactory whose sockets come from its own TLS SSLContext. That context
 * is set up with a TrustAllManager and no key managers, so server chains are not checked against
 * the truststore given to the parent. The layered createSocket still runs the parent's hostname
 * verifier, while createSocket() hands back a plain unconnected socket.
 */
package com.cyvotia.app370717.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {

	private SSLContext sslContext = null;
	
	public TlsSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);
        TrustManager tm = new TrustAllManager(this);
        sslContext = SSLContext.getInstance("TLS");
        // With null key managers no client certificate is offered, and with a null SecureRandom
        // the platform default is used.
        sslContext.init(null, new TrustManager[] { tm }, null);
	}
	
	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket, e.g. one opened through a proxy. The host
        // is checked as the parent's connectSocket checks a direct connection.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws an IOException when the host does not match the certificate, and in that
        // case the socket is not returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
	}
	
	@Override
	public final Socket createSocket() throws IOException {
		// Returns an unconnected socket, which the parent's connectSocket then connects.
		return sslContext.getSocketFactory().createSocket();
	}
	
}
