/*
 * Converts between bytes and Base32 text over a 32-letter alphabet, where each character carries 5
 * bits. The shared default instance backs the static decode and encode methods. The constructor
 * precomputes the alphabet array, mask, bits per character and a reverse lookup map that both
 * directions use. Decoding accepts any case, spaces, dashes and trailing '=' padding; encoding
 * emits no padding.
 */
package com.zalredor.totp.utils;

import java.util.HashMap;
import java.util.Locale;

/**
 * Base32 utility class.
 */

public class Base32String {
    private static final Base32String DEFAULT_INSTANCE =
            new Base32String("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567");
    static final String SEPARATOR = "-";
    private String alphabet;
    private char[] alphabetChars;
    private int alphabetMask;
    private int bitsPerChar;
    private HashMap<Character, Integer> charValues;

    /**
     * Create a custom Base32Coder instance.  Most users should use the default instance.
     *
     * @param alphabet a String of the characters to use as the coding alphabet, must be a power of 2
     */
    protected Base32String(String alphabet) {
        this.alphabet = alphabet;
        alphabetChars = this.alphabet.toCharArray();
        // For a power-of-two alphabet the mask selects one character's bits and bitsPerChar is
        // log2 of the length: 32 characters give mask 31 and 5 bits.
        alphabetMask = alphabetChars.length - 1;
        bitsPerChar = Integer.numberOfTrailingZeros(alphabetChars.length);
        charValues = new HashMap<>();
        for (int i = 0; i < alphabetChars.length; i++) {
            charValues.put(alphabetChars[i], i);
        }
    }

    static Base32String getDefault() {
        return DEFAULT_INSTANCE;
    }

    /** Thrown when asked to decode an illegal string. */
    public static class DecodingException extends Exception {
        public DecodingException(String msg) {
            super(msg);
        }
    }

    /** Base32 decode a String into a byte array. */
    protected byte[] decodeString(String toDecode) throws DecodingException {
        // shave off separators and whitespace and padding and make upper case
        toDecode = toDecode.trim().replaceAll(SEPARATOR, "").replaceAll(" ", "")
                .replaceFirst("[=]*$", "").toUpperCase(Locale.US);

        int bufferSize = toDecode.length();
        if (bufferSize == 0) {
            return new byte[0];
        }

        // The output length rounds down. 16 characters give 80 bits and 10 bytes; 7 characters
        // give 35 bits and 4 bytes, and the 3 leftover bits are dropped.
        byte[] decoded = new byte[(toDecode.length() * bitsPerChar) / 8];

        char[] charArray = toDecode.toCharArray();
        int buffer = 0;
        int next = 0;
        int bitsLeft = 0;
        for (char c : charArray) {
            if (!charValues.containsKey(c)) {
                throw new DecodingException("Illegal character: " + c);
            }
            // Each character shifts in 5 bits, and a byte is written once 8 bits are pending. For
            // "ME", M=12 leaves buffer 12 with 5 bits; E=4 gives 388 with 10 bits, so 388>>2 = 97
            // is written and 2 bits remain.
            buffer <<= bitsPerChar;
            buffer |= charValues.get(c) & alphabetMask;
            bitsLeft += bitsPerChar;
            if (bitsLeft >= 8) {
                decoded[next++] = (byte) (buffer >> (bitsLeft - 8));
                bitsLeft -= 8;
            }
        }
        return decoded;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /** Decode an RFC 3548 Base32 string into a byte array. */
    public static byte[] decode(String toDecode) throws DecodingException {
        return getDefault().decodeString(toDecode);
    }

    /** RFC 3548 Base32 encode a byte array into a string. */
    public static String encode(byte[] toEncode) {
        return getDefault().encodeBytes(toEncode);
    }

    /** Base32 encode a byte array into a String. */
    protected String encodeBytes(byte[] toEncode) {
        if (toEncode.length == 0) {
            return "";
        }

        // Keeps the input below 2^28 bytes so that length * 8 in the length formula stays within
        // int range.
        if (toEncode.length >= (1 << 28)) {
            throw new IllegalArgumentException();
        }

        // Rounds bits up to whole characters: 1 byte needs 2 characters and 5 bytes need 8.
        int encodedLength = (toEncode.length * 8 + bitsPerChar - 1) / bitsPerChar;
        StringBuilder buffer = new StringBuilder(encodedLength);

        int next = 0;
        int buf = toEncode[next++];
        int bitsLeft = 8;
        while (bitsLeft > 0 || next < toEncode.length) {
            if (bitsLeft < bitsPerChar) {
                if (next < toEncode.length) {
                    buf <<= 8;
                    buf |= (toEncode[next++] & 0xff);
                    bitsLeft += 8;
                } else {
                    // When the input runs out with fewer than 5 bits left, those bits are shifted
                    // up and filled with zeros. For {97}, the first index is 97>>3 = 12, giving M
                    // with 3 bits left. Padding by 2 gives 388, and 388 & 31 = 4 gives E, so the
                    // result is "ME".
                    int pad = bitsPerChar - bitsLeft;
                    buf <<= pad;
                    bitsLeft += pad;
                }
            }
            int index = alphabetMask & (buf >> (bitsLeft - bitsPerChar));
            bitsLeft -= bitsPerChar;
            buffer.append(alphabetChars[index]);
        }

        return buffer.toString();
    }
}
