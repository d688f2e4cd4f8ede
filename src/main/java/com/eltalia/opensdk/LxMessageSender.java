/*
 * Builds an explicit intent aimed at the auth activity inside the given package and starts it,
 * attaching the request bundle plus the caller's identity extras. Failure to start is reported as
 * false rather than thrown.
 */
package com.eltalia.opensdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class LxMessageSender
{
  private static final String logTag = "LxMessageAct";

  private static Intent newAuthIntent(String packageName)
  {
    Intent localIntent = new Intent();
    // Uses the same literal as OpenApiConstant.AUTH_START_UP_ACTIVITY, so the two must be kept in
    // step.
    localIntent.setClassName(packageName, "com.lite.eltalia.startuppage.oauth.AuthStartUpActivity");
    return localIntent;
  }

  public static boolean sendMessage(Context paramContext, String appId, Bundle paramBundle, String redirectUrl, String packageName)
  {
    if (paramContext != null)
      return startIntent(paramContext, appId, redirectUrl, paramBundle, newAuthIntent(packageName));
    Log.e("LxMessageAct", "send fail,invalid arguments");
    return false;
  }

  private static boolean startIntent(Context paramContext, String appId, String redirectUrl, Bundle paramBundle, Intent paramIntent)
  {
    if (paramBundle != null)
      paramIntent.putExtras(paramBundle);
    // These are written after the request bundle, so these three values win over any same-named
    // keys the bundle holds.
    paramIntent.putExtra("android.intent.lx.EXTRA_MESSAGE_APP_PACKAGE_NAME", paramContext.getPackageName());
    paramIntent.putExtra("android.intent.lx.EXTRA_MESSAGE_APP_ID", appId);
    paramIntent.putExtra("android.intent.lx.EXTRA_MESSAGE_REDIECT_URL", redirectUrl);
    try
    {
      // Any failure to start the activity is logged and turned into false, so callers only ever
      // see a boolean.
      paramContext.startActivity(paramIntent);
    }
    catch (ActivityNotFoundException localActivityNotFoundException)
    {
      Log.e("LxMessageAct", "send v1 fail, target ActivityNotFound");
      return false;
    }
    catch (Exception localException)
    {
      Log.e("LxMessageAct", "send v1 fail " + localException.getMessage());
      return false;
    }
    Log.d("LxMessageAct", "send lx message, intent=" + paramIntent);
    return true;
  }
}
