// Stand-in for the Tencent Soter biometric SDK: makes and uploads auth keys, and signs a challenge once Android's fingerprint or biometric prompt accepts the user.
package b.d.a.b;

import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Handler;
import android.os.Looper;

import b.d.a.b.b.a_2;
import b.d.a.b.b.b_2;
import b.d.a.b.b.c_2;
import b.d.a.b.f.KeyUploadNet;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

public class f_2 {
    private static final int ERR_NOT_ENROLLED = 2;
    /** A key could not be made or the server did not accept it. */
    private static final int ERR_KEY = 3;
    private static final int ERR_NO_AUTH_KEY = 4;
    private static final int ERR_CANCELLED = 5;
    private static final int ERR_AUTHENTICATION = 6;
    private static final int ERR_SIGNATURE_REJECTED = 7;
    private static final int ERR_FINGERPRINT_LOCKED = 1021;
    private static final int ERR_BIOMETRIC_LOCKED = 1022;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The app secure key and the auth keys live only in this field and in AUTH_KEYS, so they are
     * gone when the process ends. The Soter SDK keeps them in the Android keystore, where they
     * outlive the process.
     */
    private static KeyPair appSecureKey;
    /** Auth keys by scene. */
    private static final Map<Integer, KeyPair> AUTH_KEYS = new HashMap<>();
    private static b.d.a.b.a.d_2 running;

    /** Makes the scene's auth key (and the app secure key first) unless there is one, and uploads it. */
    public static void a(b_2<c_2> callback, boolean autoDelete, boolean autoPrepareAsk, int scene,
                         KeyUploadNet authKeyNet, KeyUploadNet askNet) {
        MAIN.post(() -> callback.a(prepare(autoDelete, autoPrepareAsk, scene, authKeyNet, askNet)));
    }

    private static c_2 prepare(boolean autoDelete, boolean autoPrepareAsk, int scene, KeyUploadNet authKeyNet, KeyUploadNet askNet) {
        try {
            if (appSecureKey == null) {
                KeyPair ask = newKey();
                if (!autoPrepareAsk || !askNet.upload(ask.getPublic(), null)) {
                    return new c_2(ERR_KEY, "no app secure key", null);
                }
                appSecureKey = ask;
            }
            if (autoDelete) {
                AUTH_KEYS.remove(scene);
            }
            KeyPair authKey = AUTH_KEYS.get(scene);
            if (authKey == null) {
                authKey = newKey();
                if (!authKeyNet.upload(authKey.getPublic(), sign(appSecureKey.getPrivate(), authKey.getPublic().getEncoded()))) {
                    return new c_2(ERR_KEY, "auth key not accepted", null);
                }
                AUTH_KEYS.put(scene, authKey);
            }
            return new c_2(0, "ok", authKey.getPublic());
        } catch (GeneralSecurityException e) {
            return new c_2(ERR_KEY, e.toString(), null);
        }
    }

    /** Authenticates the user, then signs the challenge with the scene's auth key and uploads the signature. */
    public static void a(b_2<a_2> callback, b.d.a.b.g.c_2 param) {
        MAIN.post(() -> authenticate(callback, param));
    }

    private static void authenticate(b_2<a_2> callback, b.d.a.b.g.c_2 param) {
        KeyPair authKey = AUTH_KEYS.get(param.scene);
        if (authKey == null) {
            callback.a(new a_2(ERR_NO_AUTH_KEY, "no auth key for scene " + param.scene));
            return;
        }
        if (!b.d.a.a.c_2.c(param.context, param.biometricType)) {
            callback.a(new a_2(ERR_NOT_ENROLLED, "biometric " + param.biometricType + " not enrolled"));
            return;
        }
        if (param.canceller.signal.isCanceled()) {
            callback.a(new a_2(ERR_CANCELLED, "cancelled"));
            return;
        }
        Session session = new Session(callback, param, authKey, param.challengeNet.getChallenge());
        running = param.canceller;
        param.canceller.onCancel = () -> session.end(ERR_CANCELLED, "cancelled");
        param.stateCallback.d();
        if (param.biometricType == 1) {
            param.context.getSystemService(FingerprintManager.class).authenticate(null, param.canceller.signal, 0,
                    new FingerprintManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            session.succeeded();
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            param.stateCallback.a();
                        }

                        @Override
                        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                            param.stateCallback.b(helpCode, helpString);
                        }

                        @Override
                        public void onAuthenticationError(int errCode, CharSequence errString) {
                            session.error(errCode, errString, errCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                                    || errCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT);
                        }
                    }, null);
        } else {
            new BiometricPrompt.Builder(param.context)
                    .setTitle(param.context.getApplicationInfo().loadLabel(param.context.getPackageManager()))
                    .setNegativeButton(param.context.getText(android.R.string.cancel), param.context.getMainExecutor(),
                            (dialog, which) -> param.canceller.a())
                    .build()
                    .authenticate(param.canceller.signal, param.context.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                            session.succeeded();
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            param.stateCallback.a();
                        }

                        @Override
                        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                            param.stateCallback.b(helpCode, helpString);
                        }

                        @Override
                        public void onAuthenticationError(int errCode, CharSequence errString) {
                            session.error(errCode, errString, errCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT
                                    || errCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT);
                        }
                    });
        }
    }

    /** Removes the scene's auth key from the device. */
    public static void a(int scene) {
        AUTH_KEYS.remove(scene);
    }

    /** Stops the running authentication. */
    public static void g() {
        if (running != null) {
            running.a();
        }
    }

    private static KeyPair newKey() throws GeneralSecurityException {
        return KeyPairGenerator.getInstance("EC").generateKeyPair();
    }

    private static byte[] sign(PrivateKey key, byte[] data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }

    /** One authentication; it ends once, by success, error or cancel. */
    private static class Session {
        final b_2<a_2> callback;
        final b.d.a.b.g.c_2 param;
        final KeyPair authKey;
        final String challenge;
        boolean ended;

        Session(b_2<a_2> callback, b.d.a.b.g.c_2 param, KeyPair authKey, String challenge) {
            this.callback = callback;
            this.param = param;
            this.authKey = authKey;
            this.challenge = challenge;
        }

        void succeeded() {
            if (ended) {
                return;
            }
            param.stateCallback.b();
            try {
                byte[] signature = sign(authKey.getPrivate(), challenge.getBytes(StandardCharsets.UTF_8));
                boolean accepted = param.signatureNet.upload(authKey.getPublic(), challenge, signature);
                end(accepted ? 0 : ERR_SIGNATURE_REJECTED, accepted ? "ok" : "signature rejected");
            } catch (GeneralSecurityException e) {
                end(ERR_KEY, e.toString());
            }
        }

        void error(int errCode, CharSequence errString, boolean locked) {
            if (ended) {
                return;
            }
            param.stateCallback.a(errCode, errString);
            end(locked ? (param.biometricType == 1 ? ERR_FINGERPRINT_LOCKED : ERR_BIOMETRIC_LOCKED) : ERR_AUTHENTICATION, String.valueOf(errString));
        }

        void end(int errCode, String message) {
            if (ended) {
                return;
            }
            ended = true;
            if (running == param.canceller) {
                running = null;
            }
            if (errCode == ERR_CANCELLED) {
                param.stateCallback.c();
            }
            callback.a(new a_2(errCode, message));
        }
    }
}
