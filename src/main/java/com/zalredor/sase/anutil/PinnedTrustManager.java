/*
 * Checks a server's certificate chain against one CA certificate embedded as a PEM string. Every
 * certificate must be inside its validity dates and carry a signature that the CA's public key
 * verifies. Any failure leaves as a CertificateException. TrustConfig creates one instance and
 * hands it out through getTrustManager.
 */
package com.zalredor.sase.anutil;

import io.sentry.Sentry;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// 自定义 TrustManager 类，用于验证服务器证书
class PinnedTrustManager implements X509TrustManager {

    final TrustConfig trustConfig;

    PinnedTrustManager(TrustConfig trustConfig) {
        this.trustConfig = trustConfig;
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        // The CA is parsed again on each call, so every handshake pays for one PEM parse.
        try {
            // 将预埋的 CA 证书添加到 CertificateFactory
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // 创建 PEM 格式的 ByteArrayInputStream
            ByteArrayInputStream caCertInputStream = new ByteArrayInputStream(("-----BEGIN CERTIFICATE-----\n" +
                    "MIIDGDCCAgCgAwIBAgIUTA97/dvw6MeufNFermI7aDYBIHQwDQYJKoZIhvcNAQEL\n" +
                    "BQAwJDELMAkGA1UEBhMCQ04xFTATBgNVBAMTDFNBU0UgUm9vdCBDQTAeFw0yMzA1\n" +
                    "MTIxMTQ4MDBaFw0yODA1MTAxMTQ4MDBaMCQxCzAJBgNVBAYTAkNOMRUwEwYDVQQD\n" +
                    "EwxTQVNFIFJvb3QgQ0EwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQC/\n" +
                    "UzSmD9PEIgQG8PAcDy1FnVXt73wgXnju+LSawRrM3tYuRnNv9dCDzrTgXLJs8hYP\n" +
                    "W9eDsPRBSoYmJUBw4IKpGnAqSEH+kpj2+BgOtbP+782+esT2Mi0JvgHzQseTI9ya\n" +
                    "5BhMKolQr008s/ZruohTh+f/7oq7nOvNkqSOO0K4b6ueeMsbrEtNxPHB+g/pnttb\n" +
                    "kBZz1P9Lx6HS/PRBYbNX4v1kCoB1FY/fGW74F50VHRbN8rZM0pYEWDPIh+8I0AjV\n" +
                    "APjbBnIcDqdwBwTZF1AthsUp9hjpwjH1HEWztNg2cEg5yP9xnB39JrPT92R8iM8d\n" +
                    "gzcyrmy5Wk7W1e2UBN0hAgMBAAGjQjBAMA4GA1UdDwEB/wQEAwIBBjAPBgNVHRMB\n" +
                    "Af8EBTADAQH/MB0GA1UdDgQWBBRJB9W4YArlzlsGQbuXXZdatdyjuzANBgkqhkiG\n" +
                    "9w0BAQsFAAOCAQEAEQYwlV0h1sqKz3CPFQZtpiuZmYh5xPDy3YOwFqLJNi/96j8d\n" +
                    "tgUGKSmUxzu1h9qliqlXWQp5hQOB7enoLG2NYOvq0NScI0JNtVtrjFUe73S/Pm9U\n" +
                    "SU3sGnAuMC6mBLQmgGLv09CJVxBU3c/ey7PCC9qNd8hqgf0N4aP1JM03w4TDo0qj\n" +
                    "0ohDDYT+X/FiLB8em8PvGmcDb0NGle/EBMNdH1e1WPxFvfSWmwF4uP5ft/m/NiPd\n" +
                    "mZx4QM22brhyHMeFpjYVaZHG5HQZvwU+ugJdPkQs9Ys4ncLnNhKeE/fuYEjA6HB8\n" +
                    "X0l1hWt7ysAdBw9hBuPFZpdAsnlVaMpu7hqTGg==\n" +
                    "-----END CERTIFICATE-----\n").getBytes());
            Certificate caCert = cf.generateCertificate(caCertInputStream);
            // Closing a ByteArrayInputStream has no effect, so a stream left open when parsing
            // throws holds no resource.
            caCertInputStream.close();

            // 遍历服务器证书链中的证书，并验证其有效性和可信性
            for (X509Certificate cert : certs) {
                // Throws CertificateExpiredException or CertificateNotYetValidException when the
                // current time falls outside the certificate's dates.
                cert.checkValidity();
                // Each certificate, leaf included, must be signed directly by the CA key. A chain
                // of leaf plus intermediate fails on the leaf, because the leaf's signature
                // belongs to the intermediate.
                cert.verify(caCert.getPublicKey());
            }
        } catch (Exception e) {
            // The original exception goes to Sentry.captureException and is also kept as the cause of the rethrown
            // exception.
            Sentry.captureException(e);
            // Every failure, including a NullPointerException from a null chain or a PEM parse
            // error, reaches the caller as CertificateException, the one type the X509TrustManager
            // methods declare.
            throw new CertificateException("Certificate not trusted.", e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // A fresh zero-length array is returned on each call.
        return new X509Certificate[0];
    }
}
