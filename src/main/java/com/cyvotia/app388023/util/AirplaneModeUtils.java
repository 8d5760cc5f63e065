/*
 * Network helpers: airplane mode and connectivity checks read system services, a status check
 * accepts 2xx codes, and an HTTP client factory registers TLS sockets for https. The client
 * factory reports any setup failure and returns a default client instead of throwing.
 */
package com.cyvotia.app388023.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.cyvotia.app388023.error.ErrorLogger;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public final class AirplaneModeUtils {
  public static final boolean isAirplaneModeOn(final Context context) {
    // A missing setting reads as 0, which counts as off.
    return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
  }

  /**
   * True when airplane mode is off and the active network is connected.
   */
  public static final boolean isNetworkAvailable(final Context context) {
    final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no ConnectivityManager or no active network, this reports unavailable.
    final NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    // Airplane mode makes this false even when a network reports itself connected.
    return !isAirplaneModeOn(context) && info != null && info.isConnected();
  }

  public static final boolean isSuccessStatus(final int statusCode) {
    // Example: 200 and 204 pass, while 199 and 304 fail.
    return statusCode >= 200 && statusCode < 300;
  }

  /**
   * A client whose https connections go through TlsSocketFactory; the plain client when that
   * factory cannot be built.
   */
  public static final HttpClient createSecureHttpClient() {
    try {
      final KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
      // KeyStore requires load before use; loading null gives an empty, initialised store.
      trustStore.load(null, null);
      final SchemeRegistry registry = new SchemeRegistry();
      // Each scheme gets its standard default port for urls that name no port.
      registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      registry.register(new Scheme("https", new TlsSocketFactory(trustStore), 443));
      final HttpParams params = new BasicHttpParams();
      // The thread-safe connection manager lets one client serve requests from several threads.
      return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    } catch (Exception e) {
      ErrorLogger.report(e);
      // Any failure while building the keystore or the TLS factory ends here, giving a client with
      // its default https handling.
      return new DefaultHttpClient();
    }
  }
}
