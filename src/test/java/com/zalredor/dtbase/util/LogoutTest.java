/*
 * Calls LogoutHelper.logout with a signed-in user in preferences and checks which path it
 * navigates to, read from NavigationRecorder.PATHS, and which preferences survive it. The path
 * chosen depends only on whether a company code is stored.
 */
package com.zalredor.dtbase.util;

import static org.junit.Assert.assertEquals;

import com.zalredor.sase.NavigationRecorder;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void signedIn() {
        SpUtils.putString("access_token", "t1");
        SpUtils.putString("user_name", "alice");
        SpUtils.saveHost("http://127.0.0.1:1");
        // PATHS is static and shared by all tests, so it is emptied before each one.
        NavigationRecorder.PATHS.clear();
    }

    @Test
    public void withoutACompanyCodeItGoesToTheCompanyLogin() {
        LogoutHelper.logout();
        assertEquals(List.of("/dtuser/LoginWithCompanyIdentityActivity"), NavigationRecorder.PATHS);
    }

    @Test
    public void withACompanyCodeItClearsTheUserAndGoesToTheIdentityChoice() {
        SpUtils.putString("crop_code", "demo");
        LogoutHelper.logout();
        assertEquals(List.of("/dtuser/ChooseIdentityActivity"), NavigationRecorder.PATHS);
        // The token and user name are cleared to empty strings, while the company code and host
        // are kept.
        assertEquals("", SpUtils.getAccessToken());
        assertEquals("", SpUtils.getUserName());
        assertEquals("demo", SpUtils.getCorpCode());
        assertEquals("http://127.0.0.1:1", SpUtils.getBaseUrl());
    }
}
