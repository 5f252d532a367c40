/*
 * Builds a TLS socket factory whose trust store holds only the given server certificates,
 * optionally adding a client key from a BKS store. The certificates parsed by the last successful
 * load are kept in a static list, which checkCertificate later tests against their validity dates.
 * Each certificate stream is closed after it is parsed.
 */
package com.qualatra.nihttpsdk.ssl;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 证书绑定：只信任给定的服务器证书，可选客户端证书（BKS）
 */
public class SslUtils {

    /**
     * 最近一次绑定的服务器证书
     */
    private static List<X509Certificate> trustedCertificates = new ArrayList<>();

    /**
     * @param certificates 信任的服务器证书（X.509，PEM或DER）
     * @param bksFile      客户端证书库（BKS），可为null
     * @param password     客户端证书库密码
     */
    public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store, so only the certificates added below are
            // trusted.
            trustStore.load(null, null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            List<X509Certificate> loaded = new ArrayList<>();
            int index = 0;
            for (InputStream certificate : certificates) {
                X509Certificate cert = (X509Certificate) factory.generateCertificate(certificate);
                // The aliases trust0, trust1 and so on keep each entry distinct; reusing an alias
                // would replace the earlier certificate.
                trustStore.setCertificateEntry("trust" + index++, cert);
                loaded.add(cert);
                certificate.close();
            }
            // The shared list is replaced only after every certificate has parsed, so a failure
            // partway through leaves the previous list in place.
            trustedCertificates = loaded;

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);

            KeyManager[] keyManagers = null;
            // A client certificate is offered only when both the store and its password are given;
            // otherwise the key managers stay null and none is sent.
            if (bksFile != null && password != null) {
                KeyStore clientStore = KeyStore.getInstance("BKS");
                clientStore.load(bksFile, password.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(clientStore, password.toCharArray());
                keyManagers = kmf.getKeyManagers();
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, tmf.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure, from an unparsable certificate to a wrong store password, surfaces as
            // this unchecked exception instead of a null factory.
            throw new IllegalStateException("证书加载失败", e);
        }
    }

    /**
     * 校验绑定的服务器证书是否在有效期内；未绑定证书时不校验
     */
    public static boolean checkCertificate() {
        // With no certificates bound the loop never runs and the result is true; a single
        // certificate that has expired or is not yet valid is enough to return false.
        for (X509Certificate cert : trustedCertificates) {
            try {
                cert.checkValidity();
            } catch (CertificateException e) {
                return false;
            }
        }
        return true;
    }
}
