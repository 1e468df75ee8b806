/*
 * Builds the Apache HttpClient that requests go through and reads an answer's body. Plain http
 * uses the library's socket factory. https uses TlsSocketFactory, which connects a plain socket
 * and then wraps it with the platform's default SSLSocketFactory, with host-name checking turned
 * on.
 */
package com.zaltaro.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

public class HttpUtils {
	/**
	 * Fifteen seconds each for connecting, for waiting on data while reading the answer, and for
	 * leasing a pooled connection.
	 */
	private static final int TIMEOUT_MS = 15000;

	/**
	 * A client for one request, http or https, with connect and read time-outs. Its https goes
	 * through the platform's own TLS: Android's legacy org.apache.http.conn.ssl classes, which
	 * shadow the client's, make its SSLConnectionSocketFactory unusable.
	 */
	public static HttpClient getHttpsClient() {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT_MS).setSocketTimeout(TIMEOUT_MS)
				.setConnectionRequestTimeout(TIMEOUT_MS).build();
		// Each client gets a fresh pool, so clients share no connections.
		PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory())
						.register("https", new TlsSocketFactory()).build());
		return HttpClients.custom().setConnectionManager(connections).setDefaultRequestConfig(config).build();
	}

	/** The answer's body. */
	public static InputStream getInputStreamResponse(HttpResponse response) {
		try {
			return response.getEntity().getContent();
		} catch (IOException e) {
			// The IOException is rethrown unchecked and kept as the cause.
			throw new IllegalStateException(e);
		}
	}

	/** TLS over a plain socket, checking the server's certificate and host name. */
	private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {

		@Override
		public Socket createSocket(HttpContext context) {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remote,
				InetSocketAddress local, HttpContext context) throws IOException {
			// The client may pass a socket it made with createSocket, or none. When a local
			// address is given, the socket is bound to it before connecting.
			Socket plain = socket != null ? socket : createSocket(context);
			if (local != null) {
				plain.bind(local);
			}
			plain.connect(remote, connectTimeout);
			// TLS is layered using the host name rather than the resolved address, so the
			// certificate is checked against the name the request used.
			return createLayeredSocket(plain, host.getHostName(), remote.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
			// With autoClose true, closing the TLS socket also closes the plain socket beneath it.
			SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
			SSLParameters parameters = tls.getSSLParameters();
			// Without this, the socket checks the certificate chain but not whether the
			// certificate names this host.
			parameters.setEndpointIdentificationAlgorithm("HTTPS");
			tls.setSSLParameters(parameters);
			// Handshaking here makes a certificate or host-name failure surface as an IOException
			// from connectSocket, not on the first write.
			tls.startHandshake();
			return tls;
		}
	}
}
