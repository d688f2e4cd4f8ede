// Stand-in for the Tencent Soter biometric SDK: the device check, answered by Android's fingerprint and biometric services.
package b.d.a.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public class c_2 {

    /**
     * Whether the device can authenticate with the biometric type (1 fingerprint, 2 face): the
     * sensor is there and the user has enrolled.
     */
    public static boolean c(Context context, int biometricType) {
        if (biometricType == 1) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return false;
            }
            FingerprintManager manager = context.getSystemService(FingerprintManager.class);
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FACE)) {
            return false;
        }
        BiometricManager manager = context.getSystemService(BiometricManager.class);
        return manager != null && manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS;
    }
}
