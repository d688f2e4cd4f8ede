// Stand-in for the Tencent Soter biometric SDK: fetches the challenge an authentication signs.
package b.d.a.b.f;

public interface ChallengeNet {
    String getChallenge();
}
