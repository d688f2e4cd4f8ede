// Stand-in for the Tencent Soter biometric SDK: uploads a public key made on the device (the app secure key or an auth key).
package b.d.a.b.f;

import java.security.PublicKey;

public interface KeyUploadNet {
    /**
     * @param askSignature the key signed with the app secure key; null for the app secure key
     * @return whether the server accepts the key
     */
    boolean upload(PublicKey key, byte[] askSignature);
}
