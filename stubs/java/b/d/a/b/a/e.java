// Stand-in for the Tencent Soter biometric SDK: what the biometric sensor reports during an authentication.
package b.d.a.b.a;

public interface e {
    /** The sensor rejected one attempt; the authentication goes on. */
    void a();

    /** The sensor gave up (locked, no sensor, cancelled by the system). */
    void a(int errCode, CharSequence errString);

    /** The sensor accepted the biometric. */
    void b();

    /** A hint for the user, e.g. "move your finger". */
    void b(int helpCode, CharSequence helpString);

    /** The authentication was cancelled. */
    void c();

    /** The sensor is listening. */
    void d();
}
