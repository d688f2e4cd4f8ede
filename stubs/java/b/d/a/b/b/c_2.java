// Stand-in for the Tencent Soter biometric SDK: the result of preparing an auth key.
package b.d.a.b.b;

public class c_2 {
    /** 0 when the key was made and uploaded, else the error. */
    public final int a;
    private final String message;
    private final Object extData;

    public c_2(int errCode, String message, Object extData) {
        this.a = errCode;
        this.message = message;
        this.extData = extData;
    }

    /** The prepared auth key's public key. */
    public Object d() {
        return extData;
    }

    @Override
    public String toString() {
        return "errCode: " + a + ", errMsg: " + message;
    }
}
