/*
 * Static helpers shared across the app cover fragment swaps in the content view, version and
 * app-name lookup, screen and unit sizes, cookies, the keyboard and toasts. They also provide a
 * password filter, a one-second throttle and an order-free list comparison. Several read
 * App.appContext or App.instance, so they need the application to be set up first. The version and
 * app-name lookups catch any failure, report it to Sentry and return a fallback.
 */
package com.zalredor.dtbase.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalredor.dtbase.app.App;

import io.sentry.Sentry;

import java.util.Collections;
import java.util.List;

public class AppUtils {
    /**
     * Holds the time in milliseconds of the last isThrottled call that was let through; it is 0
     * until the first call.
     */
    private static long lastCheckTime = 0;

    public static void replaceFragment(FragmentActivity fragmentActivity, Fragment fragment) {
        // Replaces whatever fragment sits in the activity's root content view. commit schedules
        // the change, so the fragment is attached later on the main thread.
        fragmentActivity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    public static String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            Sentry.captureException(e);
            return "";
        }
    }

    public static String getVersionNumber(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Removes every capital V, so "V2.3.1" becomes "2.3.1"; the pattern is a regex, but a
            // plain letter matches only itself.
            return packageInfo.versionName.replaceAll("V", "");
        } catch (Exception e) {
            e.printStackTrace();
            Sentry.captureException(e);
            return "";
        }
    }


    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) App.instance.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        return defaultDisplay.getHeight();
    }

    public static int getScreenWidth() {
        WindowManager windowManager = (WindowManager) App.instance.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        return defaultDisplay.getWidth();
    }

    public static void clearCookies(Context context) {
        // createInstance must come before CookieSyncManager.getInstance. Both persistent and
        // session cookies are removed, then sync flushes the change to storage.
        CookieSyncManager.createInstance(context);
        CookieManager instance = CookieManager.getInstance();
        instance.removeAllCookie();
        instance.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 检测令牌是否存在
     */
    public static boolean hasAccessToken() {
        // Returns true when the stored access_token is neither null nor empty.
        return !isEmptyString(SpUtils.getString("access_token", ""));
    }

    public static void removeFragment(FragmentActivity fragmentActivity) {
        Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null) {
            fragmentActivity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Context context) {
        if (context == null) {
            return;
        }
        // The context must be an Activity or the cast throws; a null context does nothing.
        Activity activity = (Activity) context;
        View activeView = activity.getWindow().peekDecorView();
        if (activeView != null && activeView.getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activeView.getWindowToken(), 0);
        }
    }

    /**
     * 键盘当前状态
     */
    public static boolean isKeyboardActive(Context context) {
        InputMethodManager methodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive with no argument reports whether any view is active for the input method, not
        // whether the keyboard is on screen.
        return methodManager.isActive();
    }

    /**
     * 短暂显示
     */
    public static void showToast(String text) {
        Toast toast = Toast.makeText(App.appContext, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static InputFilter createPasswordFilter() {
        return new PasswordInputFilter();
    }

    public static boolean isThrottled() {
        long currentTime = System.currentTimeMillis();
        long lastTime = lastCheckTime;
        long timeSpan = currentTime - lastTime;
        // A call within 1000 ms of the last let-through call returns true and does not move
        // lastCheckTime. For example, calls at 5000, 5400 and 6100 ms return false, true and
        // false. A zero or negative gap, such as two calls in the same millisecond, is let through
        // and resets the time.
        if (0 < timeSpan && timeSpan < 1000) {
            return true;
        }
        lastCheckTime = currentTime;
        return false;
    }

    public static int pxValue(float value) {
        // With COMPLEX_UNIT_PX the value comes back unchanged, so this only truncates to an int;
        // for example, 3.7 gives 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, value, App.appContext.getResources().getDisplayMetrics());
    }

    public static String getAppName() {
        try {
            PackageManager packageManager = App.appContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(App.appContext.getPackageName(), 0);
            return (String) packageManager.getApplicationLabel(packageInfo.applicationInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Sentry.captureException(e);
            return "星桥";
        }
    }

    public static String buildAuthCookie() {
        // Builds a cookie string carrying the stored access token with a fixed Path and Expires;
        // CorpInfoFetcher sends it as the auth value.
        return "__Host-brizoo-token=" + SpUtils.getAccessToken() + "; Path=/; Expires=Wed, 10 Aug 2022 05:56:09 GMT;";
    }

    public static int dpToPx(float dp) {
        // Multiplies by the display density and truncates, so 10 dp at density 2.75 gives 27.5 and
        // returns 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.appContext.getResources().getDisplayMetrics());
    }

    public static boolean isEmptyString(String str) {
        return TextUtils.isEmpty(str);
    }

    public static void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) App.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hideKeyboardForView(View view) {
        InputMethodManager imm = (InputMethodManager) App.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the platform's internal status bar dimen id by reflection. If any step fails,
            // 10 dp converted to pixels is returned instead.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int heightOffset = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(heightOffset);
        } catch (Exception e) {
            statusBarHeight = AppUtils.dpToPx(10);
        }
        return statusBarHeight;
    }

    public static <T extends Comparable<T>> boolean listsEqualIgnoreOrder(List<T> a, List<T> b) {
        if (a.size() != b.size()) {
            return false;
        }
        // Sorts both lists in place, so callers see their order changed. For example, [3,1] and
        // [1,3] both become [1,3] and compare equal. Elements must be non-null for the sort and
        // for equals.
        Collections.sort(a);
        Collections.sort(b);
        for (int i = 0; i < a.size(); ++i) {
            if (!a.get(i).equals(b.get(i))) {
                return false;
            }
        }
        return true;
    }
}
