/*
 * Encrypts and decrypts strings with AES under a key derived from this device, and offers a static
 * MD5 hex helper. getInstance builds one shared instance. Its constructor reads the build serial,
 * or ANDROID_ID when the serial is empty or unreadable, appends a fixed salt, hashes the result
 * with sha256Hex and keeps the first 16 hex characters as the key. encrypt and decrypt both use
 * that key with AES/ECB/PKCS5Padding and Base64 without line breaks, so a value round-trips only
 * on the device identifier that produced it. Failures are printed, reported to Sentry and returned
 * as null.
 */
package com.zalredor.sase.anutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import io.sentry.Sentry;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {
    /**
     * Created once by getInstance; the Context given on that first call fixes the key for the
     * whole process.
     */
    private static CryptoHelper instance = null;
    private static final String TAG = "g";
    private String secretKey;

    private CryptoHelper(Context context) {
        String s = getSerialOrAndroidId(context);
        // Sixteen hex characters become 16 bytes through getBytes, which makes a 128-bit AES key.
        // The digest yields 64 characters, so the key covers only its first 8 bytes. String
        // concatenation turns a null identifier into the text "null", so the hashed string is
        // never empty.
        this.secretKey = sha256Hex(s + "KEY_SALT_PLACEHOLDER").substring(0, 16);
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static CryptoHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CryptoHelper.class) {
                if (instance == null) {
                    instance = new CryptoHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Build.SERIAL is read by reflection, so a missing field or a denied read lands in the catch.
     * The catch falls back to ANDROID_ID, the same as an empty serial.
     */
    @SuppressLint({"HardwareIds"})
    private String getSerialOrAndroidId(Context context) {
        try {
            String uid = (String) Build.class.getField("SERIAL").get(null);
            if (!TextUtils.isEmpty(uid)) {
                return uid;
            }
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * Hex-encodes the SHA-256 digest of the string's default-charset bytes with two lowercase
     * digits per byte; for example, byte 0x0a gives "0a", and 32 bytes give 64 characters. Returns
     * null for null or empty input, or when SHA-256 is unavailable.
     */
    private String sha256Hex(String str) {
        String encdeStr = null;
        if (str != null && str.length() > 0) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(str.getBytes());
                byte[] bytes = digest.digest();
                StringBuffer hexString = new StringBuffer();
                for (int i = 0; i < bytes.length; i++) {
                    String hex = Integer.toHexString(bytes[i] & 255);
                    if (hex.length() == 1) {
                        hexString.append('0');
                    }
                    hexString.append(hex);
                }
                encdeStr = hexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Sentry.captureException(e);
            }
        }
        return encdeStr;
    }


    /**
     * PKCS5 padding always adds 1 to 16 bytes, so output grows in 16-byte blocks. For example, a
     * 5-byte input gives 16 cipher bytes, which Base64 turns into 24 characters.
     */
    public String encrypt(String str) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Base64.NO_WRAP means no line breaks in the output. Both sides
            // use the default charset for getBytes. Any failure, including null input, returns
            // null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(this.secretKey.getBytes(), "AES"));
            return Base64.encodeToString(cipher.doFinal(str.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            Sentry.captureException(e);
            return null;
        }
    }

    /**
     * Inverse of encrypt: no-wrap Base64 in, DECRYPT_MODE. Null if decoding, padding or the
     * key does not match.
     */
    public String decrypt(String str) {
        try {
            byte[] decode = Base64.decode(str, Base64.NO_WRAP);
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
            instance.init(Cipher.DECRYPT_MODE, new SecretKeySpec(this.secretKey.getBytes(), "AES"));
            byte[] doFinal = instance.doFinal(decode);
            // Decoded with the default charset, matching the getBytes call in encrypt.
            return new String(doFinal);
        } catch (Exception e) {
            e.printStackTrace();
            Sentry.captureException(e);
            return null;
        }
    }



    /**
     * Static and independent of the device key. Returns the 32-character lowercase hex MD5 of the
     * default-charset bytes, padding single-digit bytes with a zero (0x07 becomes "07"). Returns
     * null only if the digest algorithm is unavailable.
     */
    public static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            byte[] digest = md.digest(message.getBytes());
            // 16进制数字
            StringBuffer sb = new StringBuffer();
            // 把数组每一字节换成16进制数字后,拼成字符串
            for (byte b : digest) {
                String s = Integer.toHexString(b & 0xff);
                if (s.length() == 1) {
                    sb.append("0").append(s);
                } else {
                    sb.append(s);
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }
        return null;
    }
}
