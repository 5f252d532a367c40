/*
 * Computes the public-key pin string for an X.509 certificate.
 */
package com.qualatra.nihttpsdk.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

/**
 * 证书工具
 */
public class CertificateUtils {

    /**
     * 证书公钥（SubjectPublicKeyInfo）的SHA-256摘要，Base64编码，即OkHttp CertificatePinner的 "sha256/" 值
     */
    public static String getPinHash(X509Certificate certificate) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded());
            // A SHA-256 digest is 32 bytes, which Base64 encodes as 44 characters including one
            // '=' pad; NO_WRAP keeps them on one line with no trailing newline.
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides SHA-256, so this path is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
