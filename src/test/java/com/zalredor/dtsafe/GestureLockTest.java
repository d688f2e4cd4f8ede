/*
 * Exercises gesture creation, gesture verification with its lockout, and the forgotten-gesture
 * sign-out, by sending synthetic touches over the pattern view and reading the tip text.
 * createGesture runs the whole creation flow with its error messages and also serves to set a
 * pattern before verification. NavigationRecorder.PATHS gathers route paths and is cleared right
 * before the action under test, so only that action's navigation is compared. Looper time is moved
 * on with idleFor for the debounce and the lockout timer, while the sign-out test polls with real
 * sleeps.
 */
package com.zalredor.dtsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalredor.dtsafe.gesture.activity.CreateGestureActivity;
import com.zalredor.dtsafe.gesture.activity.VerifyGestureActivity;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.sase.NavigationRecorder;

import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger over the dots, numbered 0 to 8 row by row. */
    private static void draw(Activity activity, int... dots) {
        android.view.View view = activity.findViewById(R.id.pattern_lock_view);
        // Runs dots.length + 1 times: DOWN on the first dot, MOVE on the rest, then UP on the last
        // dot again through the Math.min clamp; for 0, 3, 6, 7 that is DOWN 0, MOVE 3, MOVE 6,
        // MOVE 7, UP 7, and at least one dot is needed.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Aims at a cell centre: dot 7 is column 7 % 3 = 1 and row 7 / 3 = 2, so x = 1.5 ×
            // width / 3 and y = 2.5 × height / 3.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (dot % 3 + 0.5f) * view.getWidth() / 3, (dot / 3 + 0.5f) * view.getHeight() / 3, 0));
        }
        idle();
    }

    private static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString();
    }

    /**
     * Goes through every creation step in order: three dots are too few, the first valid pattern
     * is accepted, a different repeat is rejected and saves nothing, and only the matching repeat
     * sets pattern auth; `page` picks where the dialog's OK leads.
     */
    private void createGesture(String page, int... dots) {
        Intent intent = new Intent(app, CreateGestureActivity.class).putExtra(CreateGestureActivity.PAGE_KEY, page);
        CreateGestureActivity creating = Robolectric.buildActivity(CreateGestureActivity.class, intent).setup().get();
        idle();
        draw(creating, 0, 1, 2);
        assertEquals(app.getString(R.string.create_gesture_less_error), tip(creating));
        draw(creating, dots);
        assertEquals(app.getString(R.string.create_gesture_correct), tip(creating));
        draw(creating, 0, 1, 2, 5);
        assertEquals(app.getString(R.string.create_gesture_confirm_error), tip(creating));
        assertFalse(SecurityConfig.isPatternAuth());
        draw(creating, dots);
        assertTrue(SecurityConfig.isPatternAuth());
        // Cleared just before OK, so PATHS holds only the navigation that OK causes.
        NavigationRecorder.PATHS.clear();
        // past the app-wide click debounce of an earlier test's OK
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        assertTrue(creating.isFinishing());
    }

    @Test
    public void aGestureSetAtStartLeadsToTheMainScreen() {
        createGesture(CreateGestureActivity.SPLASH_PAGE, 0, 3, 6, 7);
        assertEquals(List.of("/app/MainActivity"), NavigationRecorder.PATHS);
    }

    @Test
    public void theGestureUnlocksUntilTooManyWrongOnesLockIt() {
        createGesture(CreateGestureActivity.PATTERN_SET_PAGE, 0, 3, 6, 7);
        // PATTERN_SET_PAGE navigates nowhere, unlike SPLASH_PAGE above.
        assertTrue(NavigationRecorder.PATHS.isEmpty());
        // made right after sign-in; the main screen saves the user's name afterwards
        SpUtils.putString("user_name", "alice");
        VerifyGestureActivity verifying = Robolectric.buildActivity(VerifyGestureActivity.class).setup().get();
        idle();
        // Each of the first four wrong patterns shows the tries left, counting 4, 3, 2, 1.
        for (int left = 4; left > 0; left--) {
            draw(verifying, 0, 1, 2, 5);
            assertEquals(app.getString(R.string.auth_gesture_error, left), tip(verifying));
        }
        // The fifth wrong pattern shows the lockout tip with 5:00, and during the lockout even the
        // correct pattern does not finish the screen.
        draw(verifying, 0, 1, 2, 5);
        assertEquals(Html.fromHtml(app.getString(R.string.change_gesture_tips, "5:00")).toString(), tip(verifying));
        draw(verifying, 0, 3, 6, 7);
        assertFalse(verifying.isFinishing());

        // Once five minutes of looper time pass, the tip goes back to the default with 5 tries,
        // and the correct pattern then opens the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(app.getString(R.string.auth_gesture_default, 5), tip(verifying));
        NavigationRecorder.PATHS.clear();
        draw(verifying, 0, 3, 6, 7);
        assertEquals(List.of("/app/MainActivity"), NavigationRecorder.PATHS);
        assertTrue(verifying.isFinishing());
    }

    @Test
    public void aForgottenGestureSignsTheDeviceOut() throws Exception {
        MockWebServer server = new MockWebServer();
        // Replies are served in queue order: the first gives an empty terminals list, the second a
        // plain success.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"success\":true,\"data\":{\"terminals\":[]}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"success\":true}"));
        server.start();
        // Drops the URL's trailing slash before it becomes the base address.
        DataRepository.setDefaultIP(server.url("/").toString().replaceAll("/$", ""));
        SpUtils.putString("access_token", "t1");
        SecurityConfig.setPatternAuth(true);
        VerifyGestureActivity verifying = Robolectric.buildActivity(VerifyGestureActivity.class).setup().get();
        verifying.findViewById(R.id.tv_forget_gesture).performClick();
        NavigationRecorder.PATHS.clear();
        // past the app-wide click debounce of an earlier test's OK
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        // Waits at most 500 rounds of 10 ms, about five seconds, idling each round so results
        // posted to the main thread can navigate.
        for (int i = 0; i < 500 && NavigationRecorder.PATHS.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Takes the first request off without checking it, so the next one taken is the second,
        // which must be the terminal operate call.
        server.takeRequest();
        assertEquals("/innerApi/v1/spaController/terminal/ops/operate", server.takeRequest().getPath());
        assertEquals(List.of("/dtuser/LoginWithCompanyIdentityActivity"), NavigationRecorder.PATHS);
        assertFalse(SecurityConfig.isPatternAuth());
        server.shutdown();
    }
}
