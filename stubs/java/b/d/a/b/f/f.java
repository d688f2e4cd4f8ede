// Stand-in for the Tencent Soter biometric SDK: uploads the challenge signed with the auth key after an authentication.
package b.d.a.b.f;

import java.security.PublicKey;

public interface f {
    /** @return whether the server accepts the signature */
    boolean upload(PublicKey authKey, String challenge, byte[] signature);
}
