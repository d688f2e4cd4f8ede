/*
 * Drives the fingerprint, face and start-up verification screens under Robolectric, with the
 * platform fingerprint and biometric services shadowed so the test decides each authentication
 * result. Each scenario follows the same order: click a switch or start VerifyActivity, run the
 * main looper, report a success or failure, run the looper again, then check the SecurityConfig
 * flags or which screen was started. setUp gives every test detected hardware with one enrolled
 * finger, and tests that need another count change it before building their activity.
 * enableFingerprint and startApp are shared steps, and the start-up tests call them in that order.
 */
package com.zalredor.dtsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtsafe.faceid.activity.FaceIdActivity;
import com.zalredor.dtsafe.fingerprint.activity.FingerprintActivity;
import com.zalredor.dtsafe.gesture.activity.CreateGestureActivity;
import com.zalredor.dtsafe.gesture.activity.VerifyGestureActivity;
import com.zalredor.sase.activity.VerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class BiometricLockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's FingerprintManager, extracted again for each test in setUp;
     * tests use it to set the enrolled count and to report authentication results.
     */
    private ShadowFingerprintManager fingerprints;

    @Before
    public void setUp() {
        fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
    }

    /**
     * Runs every task queued on the main looper, so work posted in reply to a click or an
     * authentication result has run before the next step or assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds FingerprintActivity, clicks the switch, then reports a matching finger; the idle
     * between them lets the click's reaction run before the finger arrives, and the switch is
     * returned so a caller can toggle it again.
     */
    private SwitchButton enableFingerprint() {
        SwitchButton fingerSwitch = Robolectric.buildActivity(FingerprintActivity.class).setup().get().findViewById(R.id.sb_finger);
        fingerSwitch.performClick();
        idle();
        fingerprints.authenticationSucceeds();
        idle();
        return fingerSwitch;
    }

    @Test
    public void fingerprintIsTurnedOnAndOffWithAGoodFinger() {
        SwitchButton fingerSwitch = enableFingerprint();
        assertTrue(SecurityConfig.isFingerprintAuth());
        // Turning the switch off also needs a good finger: the second click followed by a success
        // clears the flag and unchecks the switch.
        fingerSwitch.performClick();
        idle();
        fingerprints.authenticationSucceeds();
        idle();
        assertFalse(SecurityConfig.isFingerprintAuth());
        assertFalse(fingerSwitch.isChecked());
    }

    @Test
    public void withNoFingerEnrolledTheSwitchOffersTheSettings() {
        // With zero fingers enrolled, the click shows a dialog and leaves the switch unchecked.
        fingerprints.setDefaultFingerprints(0);
        SwitchButton fingerSwitch = Robolectric.buildActivity(FingerprintActivity.class).setup().get().findViewById(R.id.sb_finger);
        fingerSwitch.performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(fingerSwitch.isChecked());

        // The same activity is reused, so the enrolled count set here is what the second click
        // sees.
        fingerprints.setDefaultFingerprints(1);
        fingerSwitch.performClick();
        idle();
        fingerprints.authenticationSucceeds();
        idle();
        assertTrue(SecurityConfig.isFingerprintAuth());
        assertTrue(fingerSwitch.isChecked());
    }

    @Test
    public void faceIdIsTurnedOnWithTheFace() {
        // The face path needs no enrolled finger, only the face feature and a BiometricManager
        // that reports it can authenticate; FaceIdActivity uses the same sb_finger switch id.
        fingerprints.setDefaultFingerprints(0);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FACE, true);
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        SwitchButton faceSwitch = Robolectric.buildActivity(FaceIdActivity.class).setup().get().findViewById(R.id.sb_finger);
        faceSwitch.performClick();
        idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertTrue(SecurityConfig.isFaceIdAuth());
    }

    /**
     * Stores an access_token, builds VerifyActivity and idles so whatever it queues at start has
     * run; callers set the SecurityConfig flags before this call.
     */
    private VerifyActivity startApp() {
        SpUtils.putString("access_token", "t1");
        VerifyActivity verifying = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        idle();
        return verifying;
    }

    private static void assertOpened(Class<?> screen, Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next start
        // after the previous one.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void aGoodFingerAtStartLeadsToTheGesture() {
        enableFingerprint();
        SecurityConfig.setPatternAuth(true);
        VerifyActivity verifying = startApp();
        fingerprints.authenticationSucceeds();
        idle();
        // With both fingerprint and pattern enabled, a good finger passes on to the gesture check
        // instead of finishing verification.
        assertOpened(VerifyGestureActivity.class, verifying);
    }

    @Test
    public void aBadFingerAtStartLeavesTheGestureToChoose() {
        enableFingerprint();
        SecurityConfig.setPatternAuth(true);
        VerifyActivity verifying = startApp();
        fingerprints.authenticationFails();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A failed finger keeps VerifyActivity open and shows a retry dialog, and only its cancel
        // button moves on to the gesture.
        assertEquals(app.getString(R.string.verify_fingerprint_retry), ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());
        assertFalse(verifying.isFinishing());
        dialog.findViewById(R.id.tv_dialog_cancel).performClick();
        idle();
        assertOpened(VerifyGestureActivity.class, verifying);
    }

    @Test
    public void aFingerNoLongerOnTheDeviceFallsBackToTheGesture() {
        enableFingerprint();
        SecurityConfig.setPatternAuth(true);
        // Fingerprint auth stays enabled while no finger is left enrolled, so start-up shows a
        // dialog instead of a prompt, and its OK button leads to the gesture.
        fingerprints.setDefaultFingerprints(0);
        VerifyActivity verifying = startApp();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        assertOpened(VerifyGestureActivity.class, verifying);
    }

    @Test
    public void withNoGestureSetTheAppAsksForOne() {
        VerifyActivity verifying = startApp();
        // With neither lock set, start-up opens CreateGestureActivity marked with SPLASH_PAGE.
        Intent next = shadowOf(verifying).getNextStartedActivity();
        assertEquals(CreateGestureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CreateGestureActivity.SPLASH_PAGE, next.getStringExtra(CreateGestureActivity.PAGE_KEY));
    }
}
