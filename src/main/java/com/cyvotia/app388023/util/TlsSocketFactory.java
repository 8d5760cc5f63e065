/*
 * Apache HttpClient socket factory whose TLS sockets come from its own SSLContext, which trusts
 * only through PlatformTrustManager. The truststore argument goes only to the superclass
 * constructor, so certificates on sockets made here are checked against the system store.
 */
package com.cyvotia.app388023.util;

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

  public TlsSocketFactory(final KeyStore truststore)
      throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
      UnrecoverableKeyException {
    super(truststore);
    final PlatformTrustManager tm = new PlatformTrustManager(this);
    sslContext = SSLContext.getInstance("TLS");
    // With no key managers no client certificate is offered, and a null random source lets the
    // platform choose one.
    sslContext.init(null, new TrustManager[]{tm}, null);
  }

  @Override
  public final Socket createSocket(final Socket socket, final String host, final int port,
                                   final boolean autoClose)
      throws IOException {
    final SSLSocket sslSocket =
        (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    // The layered socket gets the same host name check as the superclass gives its own.
    getHostnameVerifier().verify(host, sslSocket);
    // Reached only when verify did not throw; a host mismatch ends the call with an IOException.
    return sslSocket;
  }

  @Override
  public final Socket createSocket() throws IOException {
    return sslContext.getSocketFactory().createSocket();
  }
}
