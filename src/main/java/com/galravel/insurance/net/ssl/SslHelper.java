/*
 * Builds the TLS settings for the HTTP clients from the platform's default trust store. A socket
 * factory is paired with the trust manager it was made from, and the pair is cached in one lazily
 * built shared instance. OkHttp's standard host name verifier is exposed alongside for the same
 * clients.
 */
package com.galravel.insurance.net.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * TLS settings for the HTTP clients: the platform's default trust store and the standard host
 * name check.
 */
public class SslHelper {

    public static final HostnameVerifier hostnameVerifier = OkHostnameVerifier.INSTANCE;

    /**
     * Null until the first getSslSettings call; read and written only under that method's class
     * lock.
     */
    private static SslSettings sslSettings;

    /**
     * socketFactory and trustManager come from the same build, so they match; pass them to a
     * client together.
     */
    public static class SslSettings {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * Builds the settings once and hands the same instance to every later caller.
     */
    public static synchronized SslSettings getSslSettings() {
        if (sslSettings == null) {
            sslSettings = createDefaultSocketFactory();
        }
        return sslSettings;
    }

    /**
     * A TLS socket factory that trusts what the system trust store trusts.
     */
    public static SslSettings createDefaultSocketFactory() {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trust store.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            // Takes the first X509 trust manager and skips any later ones.
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (trustManager == null) {
                throw new IllegalStateException("no default X509TrustManager");
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null key manager list means no client certificate is offered; a null random source
            // lets the default one be used.
            sslContext.init(null, new TrustManager[]{trustManager}, null);

            SslSettings settings = new SslSettings();
            settings.socketFactory = sslContext.getSocketFactory();
            settings.trustManager = trustManager;
            return settings;
        } catch (GeneralSecurityException e) {
            // Wrapped as unchecked; if building fails, getSslSettings leaves sslSettings null, so
            // a later call tries again.
            throw new IllegalStateException(e);
        }
    }
}
