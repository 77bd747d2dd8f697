/*
 * Extends the Apache default client so that https connections use MySSLSocketFactory with
 * browser-compatible hostname checking. Call setAnySSL before sending requests, because it
 * rewrites the client's scheme registry.
 */
package jp.co.synenex.game.api;

import java.security.KeyStore;
import java.security.KeyStoreException;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 独自HttpClient
 * 
 * 主に暗号化HTTPクライアントを生成する。
 * 
 */
public class OriginalHttpClient extends DefaultHttpClient {

	/**
	 * 端末標準の証明書検証を利用するようにする。
	 */
	public void setAnySSL() {
		SSLSocketFactory sslsocketfactory = null;

		try {
			KeyStore truststore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream and password gives an empty keystore, which only feeds
			// the superclass constructor.
			truststore.load(null, null);

			sslsocketfactory = new MySSLSocketFactory(truststore);
		} catch (KeyStoreException exception) {
			exception.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		sslsocketfactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		// 8443 is used for https URLs that name no port, and registering replaces any earlier
		// "https" scheme.
		Scheme localhostscheme = new Scheme("https", sslsocketfactory, 8443);
		getConnectionManager().getSchemeRegistry().register(localhostscheme);
	}

}
