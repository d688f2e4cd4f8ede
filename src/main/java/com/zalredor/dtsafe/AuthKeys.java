/*
 * Preference key names shared by the security settings code, plus the int DEFAULT_FLAG; changing a
 * string value loses access to whatever is already stored under the old key.
 */
package com.zalredor.dtsafe;

public interface AuthKeys {

    String PATTERN_AUTH = "PatternAuth";
    String PATTERN_TRACK = "PatternTrack";
    String PATTERN_PWD = "PatternPwd";

    String FINGERPRINT_AUTH = "FingerprintAuth";
    String FACE_ID_AUTH = "FaceIdAuth";

    String SPLASH_FINGER_AUTH = "SplashFingerAuth";
    String BACK_FINGERPRINT_AUTH = "BackFingerprintAuth";

    String PATTERN_AUTH_TIMES = "PatternAuthTimes";

    String PATTERN_AUTH_CURRENT_TIME = "PatternAuthCurrentTime";

    String PATTERN_AUTH_LOCKED_REMAINING_TIME = "PatternAuthLockedRemainingTime";

    int DEFAULT_FLAG = 1;

    /**
     * These two keys hold an enum constant's name as a string, not a boolean, and are written only
     * through setAutoPaMode and setAutoGaMode.
     */
    String AUTO_PA_CONNECT_KEY = "Auto_Pa_Connect_Key";
    String AUTO_GA_CONNECT_KEY = "Auto_Ga_Connect_Key";
}
