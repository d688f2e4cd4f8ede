/*
 * Checks that SecuritySettingActivity opens the fingerprint screen, that the auto-PA switch
 * reflects the mode stored in SecurityConfig when the screen resumes, and what a click on that
 * switch stores.
 */
package com.zalredor.dtsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.kyleduo.switchbutton.SwitchButton;
import com.zalredor.dtbase.common.BrizooConfigSwitchEnum;
import com.zalredor.dtsafe.fingerprint.activity.FingerprintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SecuritySettingTest {

    @Test
    public void theServersModeShownOnReturnStaysTheServers() {
        ActivityController<SecuritySettingActivity> controller = Robolectric.buildActivity(SecuritySettingActivity.class).setup();
        controller.get().findViewById(R.id.ll_fingerprint).performClick();
        assertEquals(FingerprintActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // The mode is written while the activity is paused, so the switch state seen after resume
        // comes from reading it again on resume.
        controller.pause();
        SecurityConfig.setAutoPaMode(BrizooConfigSwitchEnum.AutoPa);
        controller.resume();
        SwitchButton autoPa = controller.get().findViewById(R.id.sb_auto_pa_connect);
        assertTrue(autoPa.isChecked());
        // Writing ManualPa after resume changes the stored flag but not the switch, which stays
        // checked.
        SecurityConfig.setAutoPaMode(BrizooConfigSwitchEnum.ManualPa);
        assertFalse(SecurityConfig.isAutoPaConnect());

        // The click acts on the switch as shown (checked), so turning it off stores ClickClosePa,
        // whatever mode was written in between.
        autoPa.performClick();
        assertEquals(BrizooConfigSwitchEnum.ClickClosePa.name(), SecurityConfig.getString(AuthKeys.AUTO_PA_CONNECT_KEY, ""));
    }
}
