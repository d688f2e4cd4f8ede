/*
 * Turns a Base32 secret, a digest name and a counter into a numeric one-time code. In
 * generateCode, generateInternal validates the secret, createSigner decodes it and builds a fresh
 * HMAC signer, and PasscodeGenerator produces the code. Checked failures are logged, sent to
 * Sentry and returned as an empty string.
 */
package com.zalredor.totp.utils;

import com.zalredor.sase.anutil.Logger;

import io.sentry.Sentry;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/***
 * 生成验证码
 */
public class OtpGenerator {

    private static final int MAX_DIGITS = 9;

    /** Computes a PassCode based on the given secret and time counter. */
    public static String generateCode(String secret,int otpDigits,String  digestName,long timeCounter) {
        try {
            // An empty return means failure, and callers cannot tell which check failed.
            return generateInternal(secret, timeCounter,null,otpDigits,digestName);
        } catch (OtpSourceException e) {
            e.printStackTrace();
            Sentry.captureException(e);
            return "";
        }
    }

    /** Generates a passcode for the given secret and counter. */
    private static String generateInternal(String secret, long movingFactor,
                                           byte[] challenge,int otpDigits,String  digestName) throws OtpSourceException {
        if (secret == null || secret.length() == 0) {
            throw new OtpSourceException("Null or empty secret");
        }
        try {
            PasscodeGenerator.Signer signer = createSigner(secret,digestName);
            if (signer == null) {
                throw new OtpSourceException("Invalid secret or algorithm");
            }
            // When using a challenge, reserve 9 digits.
            int codeDigits = (challenge != null) ? MAX_DIGITS : otpDigits;
            PasscodeGenerator pcg = new PasscodeGenerator(signer, codeDigits);
            return (challenge == null) ?
                    pcg.generate(movingFactor) : pcg.generateWithChallenge(movingFactor, challenge);
        } catch (GeneralSecurityException e) {
            throw new OtpSourceException("Crypto failure", e);
        }
    }

    /** Returns a signer for the given secret key and algorithm. */
    private static PasscodeGenerator.Signer createSigner(String secretKey,String  digestName) {
        try {
            byte[] key = decodeSecret(secretKey);
            // Create an HMAC signer.
            Mac mac = Mac.getInstance(digestName);
            mac.init(new SecretKeySpec(key, ""));
            return new FinalMacSigner(mac);
        } catch (Base32String.DecodingException e) {
            Logger.error("Mlog",e.getMessage());
        }catch (NoSuchAlgorithmException e) {
            Logger.error("Mlog",e.getMessage());
        }catch (InvalidKeyException e) {
            Logger.error("Mlog",e.getMessage());
        }
        // Every failure branch only logs and returns null, and generateInternal turns that null
        // into an OtpSourceException.
        return null;


    }

    /** Decodes the Base32 secret key. */
    private static byte[] decodeSecret(String secret) throws Base32String.DecodingException {
        return Base32String.decode(secret);
    }
}
