/*
 * Turns a pattern into the bytes stored for it and compares a fresh drawing with those bytes.
 * checkPattern rehashes the drawing through patternToBytes, so saving and checking always share
 * one cell encoding.
 */
package com.zalredor.dtsafe.gesture.widget;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 手势密码的保存与校验：only a SHA-256 hash of the dots' order is kept.
 */
public class PatternHelper {

    public static byte[] patternToBytes(List<LockPatternView.Cell> pattern) {
        byte[] indexes = new byte[pattern.size()];
        for (int i = 0; i < indexes.length; i++) {
            // Each cell becomes its index 0 to 8, the same numbering as Cell.hashCode, so the
            // order of the dots is what gets hashed.
            indexes[i] = (byte) (pattern.get(i).row * 3 + pattern.get(i).column);
        }
        try {
            return MessageDigest.getInstance("SHA-256").digest(indexes);
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one, so callers need no handler.
            throw new IllegalStateException(e);
        }
    }

    /**
     * False when no pattern is saved.
     */
    public static boolean checkPattern(List<LockPatternView.Cell> pattern, byte[] savedPattern) {
        return savedPattern != null && MessageDigest.isEqual(patternToBytes(pattern), savedPattern);
    }
}
