/*
 * Checked error for failed code generation. OtpGenerator wraps crypto exceptions through the cause
 * constructor and catches this type in generateCode.
 */
package com.zalredor.totp.utils;

/** Thrown when {@link OtpGenerator} encounters a problem. */
public class OtpSourceException extends Exception {
    public OtpSourceException(String message) {
        super(message);
    }

    public OtpSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
