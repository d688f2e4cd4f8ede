/*
 * Signs data with an already initialised Mac. OtpGenerator creates one per code, and doFinal
 * resets the Mac so it can sign again.
 */
package com.zalredor.totp.utils;

import javax.crypto.Mac;

/** A {@link PasscodeGenerator.Signer} that uses an HMAC algorithm to sign data. */
final class FinalMacSigner implements PasscodeGenerator.Signer {
    final Mac mac;

    FinalMacSigner(Mac mac) {
        this.mac = mac;
    }

    @Override
    public byte[] sign(byte[] data) {
        return mac.doFinal(data);
    }

}
