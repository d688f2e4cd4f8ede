/*
 * Wraps the Mac given to PasscodeGenerator's Mac constructors. Each sign call returns the full MAC
 * of the data and resets the Mac for reuse.
 */
package com.zalredor.totp.utils;

import javax.crypto.Mac;

/**
 * A {@link PasscodeGenerator.Signer} that uses an HMAC algorithm to sign data.
 */
class MacSigner implements PasscodeGenerator.Signer {
    final Mac mac;

    /**
     * Creates a new MAC-based signer.
     */
    MacSigner(Mac mac) {
        this.mac = mac;
    }

    @Override
    public byte[] sign(byte[] data) {
        return mac.doFinal(data);
    }
}
