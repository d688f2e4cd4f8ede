/*
 * Keeps the application singleton and a process-wide list of live BaseActivity instances. onCreate
 * publishes instance and appContext first, then runs the abstract init hooks in a fixed order:
 * SDK, data, config, network, router. BaseActivity adds itself to the static list in onCreate and
 * removes itself in onDestroy, so the list's last element is the newest live activity. The finish
 * helpers use that list to close one activity, the last one of a class, or all of them.
 */
package com.zalredor.dtbase.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.zalredor.dtbase.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Application
 */
public abstract class App extends MultiDexApplication {

    public static App instance;
    public static Context appContext;
    /**
     * Static and shared by every caller; the list keeps insertion order, so index size-1 is the
     * newest registered activity.
     */
    private static List<BaseActivity> activityStack = new ArrayList<>();
    public static String authUrl = "";
    public static String spDomain = "";
    public static String idpDomain = "";
    public static String token = "";
    public static String dingTalkAppId = "";

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(BaseActivity activity) {
        activityStack.add(activity);
    }

    /**
     * 取当前栈顶Activity
     */
    public Activity getTopActivity() {
        if (activityStack == null || activityStack.size() == 0) {
            return null;
        }
        // Newest registration wins: after A and then B are added, this returns B.
        return activityStack.get(activityStack.size() - 1);
    }

    /**
     * 从当前Activity栈中移除指定Activity
     */
    public void removeActivity(BaseActivity activity) {
        activityStack.remove(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the init hooks so subclasses can use instance and appContext inside them.
        instance = this;
        appContext = this.getApplicationContext();

        initSdk(this);
        initData();
        initConfig();
        initNetwork();
        initRouter();
    }

    /**
     * 获取所有Activity
     */
    public List<BaseActivity> getActivities() {
        // Returns the live list itself, so changes made by the caller change the stack.
        return activityStack;
    }

    /**
     * 结束所有Activity并清空堆栈
     */
    public void finishAllActivities() {
        // Length is read once and the list is cleared afterwards, so later removeActivity calls
        // from onDestroy find nothing and do nothing.
        int len = activityStack.size();

        for (int i = 0; i < len; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 堆栈中是否包含某Activity
     */
    public boolean hasActivity(Class<?> cls) {
        for (BaseActivity activity : activityStack) {
            // Exact class match only; an instance of a subclass of cls does not count.
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 结束指定类的Activity
     */
    public void finishActivityByClass(Class<?> cls) {
        BaseActivity tempActivity = null;
        // The loop does not stop at a match, so with two instances of cls only the later one in
        // the list is finished; with none, null is passed and finishActivity does nothing.
        for (BaseActivity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                tempActivity = activity;
            }
        }

        finishActivity(tempActivity);
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(BaseActivity activity) {
        if (null != activity) {
            if (activityStack.contains(activity)) {
                activityStack.remove(activity);
            }
            activity.finish();
        }
    }

    public abstract void initData();

    public abstract void initConfig();

    public abstract void initSdk(Application application);

    public abstract void initNetwork();

    public abstract void initRouter();
}
