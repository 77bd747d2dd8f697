/*
 * Supplies TLS sockets to Apache HttpClient from its own SSLContext, whose trust managers come
 * from the platform's default trust store rather than from the keystore passed to the constructor.
 * The layered createSocket checks the peer's hostname with the superclass's verifier before it
 * returns the socket.
 */
package jp.co.synenex.game.api;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class MySSLSocketFactory extends SSLSocketFactory {
	/**
	 * Built once in the constructor and used by both createSocket overloads.
	 */
	SSLContext	_context;

	public MySSLSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		super(truststore);
		this._context = SSLContext.getInstance("TLS");

		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null keystore makes the factory fall back to the default system trust store.
		tmf.init((KeyStore) null);
		this._context.init(null, tmf.getTrustManagers(), null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) this._context.getSocketFactory().createSocket(socket, host, port, autoClose);
		// The verifier throws on a mismatch, so the caller never receives an unverified layered
		// socket.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		// Returns an unconnected socket, and this overload runs no hostname check itself.
		return  this._context.getSocketFactory().createSocket();
	}

}
