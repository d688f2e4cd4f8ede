/*
 * Computes numeric one-time codes from a moving factor. The factor, optionally followed by
 * challenge bytes, is signed by the Signer. Four bytes of the signature, chosen by an offset,
 * become a positive 31-bit number, which is cut to passCodeLength decimal digits and padded with
 * leading zeros. The check methods regenerate codes for one factor or a window of factors and
 * compare the strings. The generator keeps no mutable state of its own beyond what the signer
 * holds.
 */
package com.zalredor.totp.utils;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;

/** Generates password using a counter or time value. */
public class PasscodeGenerator {
    /** Default password interval. */
    public static final int DEFAULT_INTERVAL = 30;
    /** Is the initial window when checking a scanned password. */
    private static final int DEFAULT_WINDOW = 1;
    /** Default pass code length. */
    private static final int DEFAULT_LENGTH = 6;
    /** Maximum pass code length. Longer codes do not fit in a 32-bit word. */
    private static final int MAX_DIGITS = 9;
    /** Powers of ten used to cut the code to the pass code length. */
    private static final int[] POWERS_OF_TEN = {
            1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000
    };
    /** Signer provides the hash function to create validation code. */
    private final Signer signer;
    /** Length of generated {@link #generate(long) passcode} in digits. */
    private final int passCodeLength;

    /** Interface for signing data. */
    public interface Signer {
        /**
         * Implementations return the signature of the given bytes. generateFromHmac reads its last
         * byte and four bytes at the chosen offset.
         */
        byte[] sign(byte[] data) throws GeneralSecurityException;
    }

    /** A signer backed by a JCA {@link Mac}. */
    public PasscodeGenerator(Mac mac) {
        this(mac, DEFAULT_LENGTH);
    }

    /** A signer backed by a signer interface. */
    public PasscodeGenerator(Signer signer) {
        this(signer, DEFAULT_LENGTH);
    }

    /**
     * Wraps the Mac in a MacSigner; the length is still checked by the Signer constructor.
     */
    public PasscodeGenerator(Mac mac, int passCodeLength) {
        this(new MacSigner(mac), passCodeLength);
    }

    /**
     * Creates a new password generator with a {@code passCodeLength} length pass code.
     *
     * @param signer the signer for generating the passcode
     * @param passCodeLength length of generated codes in digits.
     * @throws IllegalArgumentException if {@code passCodeLength} is negative or greater than 9
     */
    public PasscodeGenerator(Signer signer, int passCodeLength) {
        // The bound matches POWERS_OF_TEN, whose last entry, 10^9, is the largest power of ten
        // that fits in an int.
        if (passCodeLength < 0 || passCodeLength > MAX_DIGITS) {
            throw new IllegalArgumentException("PassCodeLength must be between 1 and " + MAX_DIGITS
                    + " digits.");
        }
        this.signer = signer;
        this.passCodeLength = passCodeLength;
    }
    /**
     * Generates a password value for the given moving factor.
     *
     * @param movingFactor A value that changes on every use.
     * @return A numeric pass code.
     */
    public String generate(long movingFactor) throws GeneralSecurityException {
        // Allocate space for an 8-byte(bigEndian) move factor.
        byte[] challenge = ByteBuffer.allocate(8).putLong(movingFactor).array();
        // For example, factor 1 becomes the bytes 00 00 00 00 00 00 00 01.
        return generateFromHmac(challenge);
    }

    /**
     * Generates a password value for the given set of parameters.
     *
     * @param movingFactor A value that changes on every use.
     * @param challenge An optional challenge, e.g. bank account number or transaction details.
     * @return A numeric pass code.
     */
    public String generateWithChallenge(long movingFactor, byte[] challenge)
            throws GeneralSecurityException {
        if (challenge == null) {
            return generate(movingFactor);
        }

        // Allocate space for an 8-byte bigEndian factor and the challenge.
        ByteBuffer buffer = ByteBuffer.allocate(8 + challenge.length);
        // The layout is 8 counter bytes followed by the challenge, so a 4-byte challenge gives 12
        // signed bytes.
        buffer.putLong(movingFactor).put(challenge, 0, challenge.length);
        return generateFromHmac(buffer.array());
    }

    /**
     * Generates a passcode from the signed data. The low 4 bits of the last byte of the signature
     * give the offset into the signature, and 4 bytes are read starting at that offset.
     */
    public String generateFromHmac(byte[] fullHash) throws GeneralSecurityException {
        byte[] output = signer.sign(fullHash);

        // The offset runs from 0 to 15, so the signature must be at least 19 bytes long or readInt
        // fails.
        int offset = output[output.length - 1] & 0xf;
        // Clearing the sign bit keeps the modulo non-negative. For example, 1234567890 with 6
        // digits gives 567890.
        int binary = truncate(output, offset) & 0x7fffffff;
        int codeValue = binary % POWERS_OF_TEN[passCodeLength];
        // Leading zeros are restored: value 42 with 6 digits becomes 000042.
        return padCode(codeValue);
    }

    /** Truncate HMAC into a 4 byte code. */
    private int truncate(byte[] output, int offset) {
        // Reads 4 big-endian bytes from the offset. Fewer than 4 remaining bytes make readInt
        // throw EOFException, which is rethrown as IllegalStateException.
        DataInput input = new DataInputStream(
                new ByteArrayInputStream(output, offset, output.length - offset));
        int number;
        try {
            number = input.readInt();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return number;
    }

    /** Left pad with 0 digits to ensure a correct string length. */
    private String padCode(int code) {
        String result = Integer.toString(code);
        // Prepends one zero per missing digit; a value already passCodeLength long is returned
        // unchanged.
        for (int i = result.length(); i < passCodeLength; i++) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * Indicates whether a code is valid for a given moving factor. This checks that the code equals
     * the generated passcode based on the given moving factor.
     *
     * @param testCode the code the user entered.
     * @param movingFactor the moving factor value.
     * @return {@code true} if the user-entered code matches, {@code false} otherwise.
     * @throws GeneralSecurityException if crypto support is not available.
     */
    public boolean check(long movingFactor, String testCode)
            throws GeneralSecurityException {
        // A null testCode never matches, because equals returns false for it.
        String expectedCode = generateWithChallenge(movingFactor, null);
        // Test the expected code against the code the user entered.
        return expectedCode.equals(testCode);
    }

    /**
     * Checks three factors: movingFactor + 1, movingFactor and movingFactor - 1.
     */
    public boolean verify(long movingFactor, String testCode) throws GeneralSecurityException {
        return checkWindow(testCode, movingFactor, DEFAULT_WINDOW, DEFAULT_WINDOW);
    }
    /** Generates and compares a range of HOTP values. */
    public boolean checkWindow(String testCode,long movingFactor, int pastWindow ,
                               int futureWindow)  throws GeneralSecurityException {
        // Check the user input against any pass code within the given range.

        // Past window should be non-negative
        pastWindow = Math.max(pastWindow, 0);

        // Future window should be non-negative
        futureWindow = Math.max(futureWindow, 0);

        // The factor tried is movingFactor - i, with i running from -pastWindow up to
        // futureWindow. So pastWindow counts factors above movingFactor and futureWindow counts
        // those below. Each is regenerated and compared, and the loop stops at the first match.
        for (int i = -pastWindow; i <= futureWindow; i++) {
            String expectedValue = generateWithChallenge(movingFactor - i, null);
            if (expectedValue.equals(testCode)) {
                return true;
            }
        }
        return false;
    }
}
