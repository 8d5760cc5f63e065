/*
 * X509 trust manager that hands every client check, server check and issuer query to the
 * platform's default trust manager, which it finds once at construction. TlsSocketFactory installs
 * it in its SSLContext, so certificates on those sockets are judged against the system certificate
 * store. Construction fails with KeyStoreException when the platform offers no X509 trust manager.
 */
package com.cyvotia.app388023.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class PlatformTrustManager implements X509TrustManager {
  private TlsSocketFactory owner;
  private final X509TrustManager delegate;

  PlatformTrustManager(final TlsSocketFactory tlsSocketFactory)
      throws NoSuchAlgorithmException, KeyStoreException {
    owner = tlsSocketFactory;
    delegate = findDefaultTrustManager();
  }

  // Looks up the platform's default X509 trust manager, backed by the system certificate store.
  private static X509TrustManager findDefaultTrustManager()
      throws NoSuchAlgorithmException, KeyStoreException {
    final TrustManagerFactory factory =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // A null KeyStore makes the factory use the system default store.
    factory.init((KeyStore) null);
    // The first X509 manager in the factory's list is the one used.
    for (final TrustManager manager : factory.getTrustManagers()) {
      if (manager instanceof X509TrustManager) {
        return (X509TrustManager) manager;
      }
    }
    throw new KeyStoreException("No X509TrustManager available");
  }

  @Override
  public void checkClientTrusted(final X509Certificate[] chain, final String authType)
    throws CertificateException {
    delegate.checkClientTrusted(chain, authType);
  }

  @Override
  public void checkServerTrusted(final X509Certificate[] chain, final String authType)
    throws CertificateException {
    delegate.checkServerTrusted(chain, authType);
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    return delegate.getAcceptedIssuers();
  }
}
