// Stand-in for the Tencent Soter biometric SDK: the result of an authentication and signature.
package b.d.a.b.b;

public class a_2 {
    /** 0 when the biometric was accepted and the signature uploaded, else the error. */
    public final int a;
    private final String message;

    public a_2(int errCode, String message) {
        this.a = errCode;
        this.message = message;
    }

    public boolean c() {
        return a == 0;
    }

    @Override
    public String toString() {
        return "errCode: " + a + ", errMsg: " + message;
    }
}
