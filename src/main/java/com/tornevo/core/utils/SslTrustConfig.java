/*
 * Builds TLS on the platform's default trusted certificates. The constructor makes the trust
 * managers once and then a socket factory over them.
 */
package com.tornevo.core.utils;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS set up with the platform's trusted certificates: its trust managers and a socket factory.
 */
public class SslTrustConfig {

    public final TrustManager[] trustManagers;
    private final SSLSocketFactory socketFactory;

    public SslTrustConfig() throws KeyStoreException, KeyManagementException, NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trusted certificates.
        factory.init((KeyStore) null);
        trustManagers = factory.getTrustManagers();
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered; a null random source selects
        // the default one.
        context.init(null, trustManagers, null);
        socketFactory = context.getSocketFactory();
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }
}
