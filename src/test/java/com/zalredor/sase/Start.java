/*
 * Runs the whole app under Robolectric against a StandInServer and taps through the screens in the
 * order a user meets them: privacy consent, company login, identity source, web sign-in, gesture
 * lock, then each visible tab of the main screen. next() waits for each started activity and
 * builds it, and open() prints its texts and screenshots it through show(). settle() advances the
 * main looper's clock and sleeps so that network answers arrive. Each step relies on the step
 * before it having started the next screen.
 */
package com.zalredor.sase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalredor.dtbase.app.App;
import com.zalredor.dthybridlib.internal.jsbridge.BridgeWebView;
import com.zalredor.sase.otp.FragmentPageAdapter;
import com.zalredor.sase.anutil.AppConstants;
import com.zalredor.sase.core.bg.SaseVpnService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The start command (see README): the server stand-in, then the app under Robolectric as a user
 * goes through it, from the manifest's launcher activity to the main screen and its tabs. Prints
 * what each screen shows and, with native graphics, saves a screenshot of it under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            // https, so that the company host the lookup answers also carries the VPN's calls
            app.getSharedPreferences("config", 0).edit().putString(AppConstants.SP_HOST_KEY, server.httpsUrl())
                    .putBoolean(AppConstants.IGNORE_SSL_KEY, true).commit();
            ((App) app).initConfig();
            // the VPN service, as the system binds it
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SaseVpnService.class),
                    Robolectric.buildService(SaseVpnService.class).create().get().onBind(new Intent("com.zalredor.sase.core.SERVICE")));
            System.out.println("Server stand-in: " + server.httpUrl() + " " + server.httpsUrl());

            // The launcher intent comes from the manifest Robolectric loaded; the splash screen it
            // opens shows the consent dialog, whose decor view holds the OK button.
            Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            View consent = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            show("privacy consent", consent);
            tap(consent.findViewById(R.id.tv_dialog_ok));

            Activity login = next();
            ((EditText) login.findViewById(R.id.et_input_company_identity)).setText("demo");
            ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
            tap(login.findViewById(R.id.tv_next));

            Activity identity = next();
            tap(((RecyclerView) identity.findViewById(R.id.rv_source)).getChildAt(0));
            tap(identity.findViewById(R.id.tv_next));

            // the sign-in page posts its form; the server's answer sets the token cookie and the
            // page tells the bridge 登录成功
            Activity signIn = next();
            BridgeWebView webView = signIn.findViewById(R.id.webView);
            String acs = server.httpsUrl() + "/sp/saml/acs";
            // The shadow WebView loads nothing, so the cookie is written for the acs URL directly
            // and the client's onPageFinished is called by hand for that URL.
            CookieManager.getInstance().setCookie(acs, "__Host-brizoo-token=demo-access-token; Path=/; Secure");
            shadowOf(webView).getWebViewClient().onPageFinished(webView, acs);
            // This is the object the app registered for the page's script under com_eagle_yun.
            Object signInPage = shadowOf(webView).getJavascriptInterface("com_eagle_yun");
            Method onHtml = signInPage.getClass().getMethod("onHtml", String.class);
            // getMethod finds only public methods, but the object's class need not be public, so
            // the method is made accessible before it is invoked.
            onHtml.setAccessible(true);
            // A WebView calls such interfaces on a background thread, so this call is made off the
            // main thread as well; join makes sure it has returned before next() looks for the
            // following screen.
            Thread javaBridge = new Thread(() -> {
                try {
                    onHtml.invoke(signInPage, "<body>登录成功</body>");
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            javaBridge.start();
            javaBridge.join();

            // no lock yet: the verification asks for a gesture password, drawn twice
            Activity lock = next();
            // Dots 0, 3 and 6 run down the left column, then 7 is the bottom middle; the same
            // pattern is drawn a second time to confirm it, and the dialog's OK accepts it.
            draw(lock, 0, 3, 6, 7);
            draw(lock, 0, 3, 6, 7);
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok));

            Activity main = next();
            // The adapter gives each tab's fragment, and that fragment's view is printed after the
            // tab is tapped.
            FragmentPageAdapter pages = (FragmentPageAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter();
            int[] tabs = {R.id.rb_home, R.id.rb_ga, R.id.rb_wifi, R.id.rb_workbench, R.id.rb_me};
            // page advances only for visible tabs, so the n-th visible tab is paired with page n,
            // which holds as long as hidden tabs have no page.
            for (int i = 0, page = 0; i < tabs.length; i++) {
                TextView tab = main.findViewById(tabs[i]);
                if (tab.getVisibility() == View.VISIBLE) {
                    tap(tab);
                    // 20 steps of 100 ms give the tab two seconds of looper time to load its data.
                    settle(20);
                    show("tab " + tab.getText(), pages.getItem(page++).getView());
                }
            }
        } finally {
            server.stop();
        }
    }

    /** A user's tap; the app takes taps closer together than 300 ms as one. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(350);
        view.performClick();
    }

    /** Runs the main looper (and its clock) for a while, letting the server's answers in. */
    private static void settle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            // idleFor moves the main looper's clock on by 100 ms and runs what is due; the real
            // sleep gives background threads, such as network calls, wall time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private Activity open(Intent intent) throws Exception {
        // The started intent names its activity only by class name, so the class is loaded in
        // order to build it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(10);
        show(type.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    /** The next screen the app opens that stays open (screens that only pass on are shown too). */
    private Activity next() throws Exception {
        while (true) {
            // Up to 100 settle steps, 10 s of looper time, for a screen to be started; after that
            // the loop goes on regardless, and a null intent makes open fail.
            for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
                settle(1);
            }
            Activity activity = open(shadowOf(app).getNextStartedActivity());
            // A screen that finished during setup only passed on to another screen; it has already
            // been shown, but the loop waits for the one after it.
            if (!activity.isFinishing()) {
                return activity;
            }
        }
    }

    /** Drags a finger over the pattern's dots, numbered 0 to 8 row by row. */
    private static void draw(Activity activity, int... dots) throws InterruptedException {
        View view = activity.findViewById(R.id.pattern_lock_view);
        // There is one step more than there are dots, and the last step repeats the final dot as
        // ACTION_UP, so 0, 3, 6, 7 gives DOWN at 0, MOVE at 3, 6 and 7, and UP at 7.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each dot's centre on a 3 by 3 grid: dot 7 is column 1 and row 2, so x is 1.5/3 of
            // the width and y is 2.5/3 of the height.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (dot % 3 + 0.5f) * view.getWidth() / 3,
                    (dot / 3 + 0.5f) * view.getHeight() / 3, 0));
        }
        settle(5);
    }

    static void show(String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + name + ": " + String.join(" | ", texts));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // screenshots need native graphics (-Drobolectric.graphicsMode=NATIVE, x86_64 only)
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE && root.getWidth() > 0 && root.getHeight() > 0) {
            // The root is drawn into a bitmap of its own size; the check above skips roots not yet
            // laid out, because a bitmap cannot be made with a zero size.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Spaces become dashes in the file name, and a later run with the same name overwrites
            // the file.
            File file = new File(dir, name.replace(' ', '-') + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + file);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view and all its children are left out, and only non-empty texts are collected,
        // in tree order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
