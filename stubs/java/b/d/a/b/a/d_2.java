// Stand-in for the Tencent Soter biometric SDK: cancels a running biometric authentication.
package b.d.a.b.a;

import android.os.CancellationSignal;

public class d_2 {
    public final CancellationSignal signal = new CancellationSignal();
    /** Set by the running authentication: ends it as cancelled. */
    public Runnable onCancel;

    public void a() {
        signal.cancel();
        if (onCancel != null) {
            onCancel.run();
        }
    }
}
