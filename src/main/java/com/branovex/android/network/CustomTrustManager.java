/*
 * Builds a TLS socket factory whose certificate checks combine the platform's default trust
 * managers with managers loaded from a given key store. Server chains go to the default managers
 * first and then to the key store managers, and the first manager that accepts the chain ends the
 * check. Client chains are checked only against the default managers. When none accepts, the first
 * rejection seen is rethrown.
 */
package com.branovex.android.network;

import com.branovex.util.Logger;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class CustomTrustManager implements X509TrustManager {

    /**
     * Loaded with a null key store, which TrustManagerFactory treats as the platform default
     * store.
     */
    private final ArrayList<X509TrustManager> systemTrustManagers;
    private final ArrayList<X509TrustManager> customTrustManagers;

    /**
     * Returns null if TLS or context setup fails, so a caller has to fall back to a factory
     * without the custom store.
     */
    public static SSLSocketFactory createSocketFactory(KeyStore keyStore) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager[] trustManagers = {new CustomTrustManager(keyStore)};
            // Null key managers and a null random source select the platform defaults.
            sslContext.init(null, trustManagers, null);
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException ex) {
            Logger.error("CustomX509TrustManager", "Error creating SSL socket factory: " + ex.getMessage());
        }
        return null;
    }

    private CustomTrustManager(KeyStore customKeyStore) {
        this.systemTrustManagers = loadTrustManagers(null);
        this.customTrustManagers = loadTrustManagers(customKeyStore);
    }

    /**
     * Only X509 managers are kept; factory errors are logged and give an empty list, so that group
     * contributes nothing to the checks.
     */
    private ArrayList<X509TrustManager> loadTrustManagers(KeyStore ks) {
        ArrayList<X509TrustManager> trustManagers = new ArrayList<>();
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManagers.add((X509TrustManager) tm);
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException ex) {
            Logger.warn("CustomX509TrustManager", "Error getting trust managers: " + ex.getMessage());
        }
        return trustManagers;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        CertificateException defaultException = null;
        for (X509TrustManager tm : systemTrustManagers) {
            try {
                tm.checkClientTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                if (defaultException == null) {
                    defaultException = e;
                }
            }
        }
        // With no default managers at all, a bare CertificateException is thrown.
        throw (defaultException != null) ? defaultException : new CertificateException();
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        CertificateException defaultException = null;
        for (X509TrustManager tm : systemTrustManagers) {
            try {
                tm.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                if (defaultException == null) {
                    defaultException = e;
                }
            }
        }
        // Reached only when every default manager rejected the chain.
        for (X509TrustManager tm : customTrustManagers) {
            try {
                tm.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                if (defaultException == null) {
                    defaultException = e;
                }
            }
        }
        // An error from the default managers takes precedence over later key store errors, since
        // only the first is kept.
        throw (defaultException != null) ? defaultException : new CertificateException();
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        List<X509Certificate> issuers = new ArrayList<>();
        for (X509TrustManager tm : systemTrustManagers) {
            issuers.addAll(Arrays.asList(tm.getAcceptedIssuers()));
        }
        for (X509TrustManager tm : customTrustManagers) {
            issuers.addAll(Arrays.asList(tm.getAcceptedIssuers()));
        }

        return issuers.toArray(new X509Certificate[issuers.size()]);
    }
}
