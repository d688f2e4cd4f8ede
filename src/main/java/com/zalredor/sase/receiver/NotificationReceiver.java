/*
 * Opens the app whenever the broadcast arrives: it goes to MainActivity if App.instance reports
 * one already exists, otherwise to SplashActivity.
 */
package com.zalredor.sase.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalredor.dtbase.app.App;
import com.zalredor.sase.activity.MainActivity;
import com.zalredor.sase.activity.SplashActivity;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Resumes the main screen when one exists; otherwise the app starts from the splash
        // screen.
        Intent toIntent = App.instance.hasActivity(MainActivity.class)
                ? new Intent(context, MainActivity.class)
                : new Intent(context, SplashActivity.class);
        // A receiver's context has no task of its own to start an activity in.
        toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(toIntent);
    }
}
