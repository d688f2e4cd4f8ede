/*
 * Holds a CA certificate in PEM form and builds the single PinnedTrustManager that callers obtain
 * through getTrustManager.
 */
package com.zalredor.sase.anutil;

import javax.net.ssl.X509TrustManager;

public class TrustConfig {
    private final String caCertPem;
    /**
     * Set once by the constructor and returned unchanged afterwards.
     */
    private X509TrustManager trustManager;

    public TrustConfig() {

        // PinnedTrustManager verifies against its own literal copy of this certificate, so
        // replacing the CA means editing both strings.
        caCertPem = "-----BEGIN CERTIFICATE-----\n" +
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
                "-----END CERTIFICATE-----\n";

        // Runs last, so the config handed to the trust manager already has caCertPem assigned. The
        // manager only stores the reference.
        trustManager = new PinnedTrustManager(this);
    }

    /**
     * Returns the same instance on every call.
     */
    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
