// Stand-in for the Tencent Soter biometric SDK: what an authentication needs (biometric type, key scene, canceller, nets, callback).
package b.d.a.b.g;

import android.content.Context;

import b.d.a.b.a.d_2;
import b.d.a.b.a.e;
import b.d.a.b.f.ChallengeNet;
import b.d.a.b.f.f;

public class c_2 {
    public int biometricType;
    public int scene;
    public Context context;
    public d_2 canceller;
    public ChallengeNet challengeNet;
    public f signatureNet;
    public e stateCallback;

    public static class a_2 {
        private final c_2 param = new c_2();

        public a_2 b(int biometricType) {
            param.biometricType = biometricType;
            return this;
        }

        public a_2 a(int scene) {
            param.scene = scene;
            return this;
        }

        public a_2 a(Context context) {
            param.context = context;
            return this;
        }

        public a_2 a(d_2 canceller) {
            param.canceller = canceller;
            return this;
        }

        public a_2 a(ChallengeNet challengeNet) {
            param.challengeNet = challengeNet;
            return this;
        }

        public a_2 a(f signatureNet) {
            param.signatureNet = signatureNet;
            return this;
        }

        public a_2 a(e stateCallback) {
            param.stateCallback = stateCallback;
            return this;
        }

        public c_2 a() {
            return param;
        }
    }
}
