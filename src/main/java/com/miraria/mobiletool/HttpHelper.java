/*
 * Sends a JSON string by HTTP POST and returns the response body bytes only for status 200. It
 * returns null for an empty URL, any other status, or any exception, which is printed.
 * createHttpClient builds an Apache DefaultHttpClient with a thread-safe connection manager,
 * HTTP/1.1 and UTF-8, with "http" on port 80 and "https" on port 443 through TlsSocketFactory. If
 * that setup throws, it falls back to a default client.
 */
package com.miraria.mobiletool;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
	
	public static byte[] postJson(String url, String data) {
		if (url == null || url.length() == 0)
			return null;

		byte[] retSrc = null;

		// A new client and connection manager are built for every call.
		HttpClient client = createHttpClient();
		HttpPost myPost = new HttpPost(url);
		try {
			// Sent as UTF-8, with both Accept and Content-type set to JSON.
			myPost.setEntity(new StringEntity(data, "UTF-8"));
			myPost.setHeader("Accept", "application/json");
			myPost.setHeader("Content-type", "application/json");
			HttpResponse myResponse = client.execute(myPost);

			if (myResponse.getStatusLine().getStatusCode() == 200)
				retSrc = EntityUtils.toByteArray(myResponse.getEntity());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return retSrc;
	}
	
	private static HttpClient createHttpClient() {
	    HttpClient client;
		try {
	        // An empty keystore, loaded from a null stream, only satisfies the superclass
	        // constructor. Sockets come from TlsSocketFactory's own context instead.
	        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
	        trustStore.load(null, null);
	        SSLSocketFactory sf = new TlsSocketFactory(trustStore);
	        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

	        BasicHttpParams params = new BasicHttpParams();
	        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	        HttpProtocolParams.setContentCharset(params, "UTF-8");

	        SchemeRegistry registry = new SchemeRegistry();
	        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        registry.register(new Scheme("https", sf, 443));

	        ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params,
	                registry);

	        client = new DefaultHttpClient(ccm, params);
	        
		} catch (Exception e) {
			client = new DefaultHttpClient();
		}
		
		return client;
	}
	
	/**
	 * This enable HTTPS TLS protocol
	 */
	static class  TlsSocketFactory extends SSLSocketFactory {

		/**
		 * Field initializer that may throw NoSuchAlgorithmException, which the constructor
		 * declares.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public TlsSocketFactory(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			// Passing null key and trust managers and a null random source to init makes the
			// context use the platform defaults.
			super(truststore);
			// Use the platform's default trust managers
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException,
				UnknownHostException {
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
					.createSocket(socket, host, port, autoClose);
			// The verifier throws an IOException on a host name mismatch, so a socket for the
			// wrong host is never returned.
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			// Returns an unconnected socket from the TLS context for the connection manager to
			// connect later.
			return sslContext.getSocketFactory().createSocket();
		}
	}
}
