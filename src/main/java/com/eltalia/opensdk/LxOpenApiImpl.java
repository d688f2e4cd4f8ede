/*
 * Implements the API using the context, app id, redirect URL and target package from the factory.
 * Requests go out through LxMessageSender to the target package. Returned intents come back
 * through handleIntent, which turns their extras into an auth response for the caller's handler.
 * Installation checks and app launch both use the package manager with the stored package name.
 */
package com.eltalia.opensdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.eltalia.opensdk.message.BaseReq;
import com.eltalia.opensdk.message.SendAuth;

class LxOpenApiImpl
  implements ILXOpenApi
{
  private static final String logTag = "LXOpenApiV1";
  private String appId;
  private boolean debug;
  private Context mContext;
  /**
   * The constructor always replaces this initializer, so the factory's package argument decides
   * the target.
   */
  private String packageName = "com.lite.eltalia";
  private String redirectUrl;

  LxOpenApiImpl(Context paramContext, String appId, String redirectUrl, String packageName, boolean debug)
  {
    this.mContext = paramContext;
    this.appId = appId;
    this.redirectUrl = redirectUrl;
    this.packageName = packageName;
    this.debug = debug;
  }

  public int getEltaliaSupportAPI()
  {
    return getEltaliaSupportAPI(this.mContext);
  }

  public int getEltaliaSupportAPI(Context paramContext)
  {
    // Ignores the context and always returns 0.
    return 0;
  }

  public boolean handleIntent(Intent paramIntent, ILXAPIEventHandler paramILXAPIEventHandler)
  {
    String senderPackage = paramIntent.getStringExtra("android.intent.lx.EXTRA_MESSAGE_APP_PACKAGE_NAME");
    if ((senderPackage == null) || (senderPackage.length() == 0) || (paramILXAPIEventHandler == null))
    {
      Log.e("TAG", "invalid argument");
      return false;
    }
    // A missing command type reads as 0, which is not SEND_AUTH, so such intents are rejected
    // without calling the handler.
    if (paramIntent.getIntExtra("android.intent.lx.EXTRA_COMMAND_TYPE", 0) != OpenApiConstant.EventType.SEND_AUTH)
      return false;
    SendAuth.Resp localResp = new SendAuth.Resp();
    localResp.fromBundle(paramIntent.getExtras());
    paramILXAPIEventHandler.onResp(localResp);
    return true;
  }

  public boolean isEltaliaAppInstalled()
  {
    return isEltaliaAppInstalled(this.mContext);
  }

  public boolean isEltaliaAppInstalled(Context paramContext)
  {
    boolean installed = false;
    try
    {
      // An absent package raises NameNotFoundException and a null context raises
      // NullPointerException; both are swallowed and leave the result false.
      if (paramContext.getPackageManager().getPackageInfo(this.packageName, 0) != null)
        installed = true;
    }
    catch (PackageManager.NameNotFoundException | NullPointerException localException)
    {
    }
    return installed;
  }

  public boolean isEltaliaSupportAPI()
  {
    return isEltaliaSupportAPI(this.mContext);
  }

  public boolean isEltaliaSupportAPI(Context paramContext)
  {
    return true;
  }

  public boolean openEltaliaApp()
  {
    return openEltaliaApp(this.mContext);
  }

  public boolean openEltaliaApp(Context paramContext)
  {
    String error;
    // Installation is checked first so that a missing package gets its own log message instead of
    // a launch exception.
    if (isEltaliaAppInstalled(paramContext))
      try
      {
        // Any exception from resolving or starting the launch intent is logged below and reported
        // as false.
        paramContext.startActivity(paramContext.getPackageManager().getLaunchIntentForPackage(this.packageName));
        return true;
      }
      catch (Exception localException)
      {
        error = "open lx app fail," + localException.getMessage();
      }
    else
    {
      error = "open lx app failed,not installed";
    }
    Log.e("LXOpenApiV1", error);
    return false;
  }

  public boolean registerApp(Context paramContext, String paramString)
  {
    // Accepts any id and context and always returns true.
    return true;
  }

  public boolean registerApp(String paramString)
  {
    return registerApp(this.mContext, paramString);
  }

  public boolean sendReq(Context paramContext, BaseReq paramBaseReq)
  {
    // Arguments are validated before anything is bundled, and the request then fills the bundle
    // itself.
    if (!paramBaseReq.checkArgs())
    {
      Log.e("LXOpenApiV1", "sendReq failed, checkArgs fail");
      return false;
    }
    Bundle localBundle = new Bundle();
    paramBaseReq.toBundle(localBundle);
    // Only auth requests are forwarded to the Eltalia app
    return paramBaseReq.getType() == OpenApiConstant.EventType.SEND_AUTH
        && LxMessageSender.sendMessage(paramContext, this.appId, localBundle, this.redirectUrl, this.packageName);
  }

  public boolean sendReq(BaseReq paramBaseReq)
  {
    return sendReq(this.mContext, paramBaseReq);
  }

  public void unregisterApp()
  {
    unregisterApp(this.mContext);
  }

  public void unregisterApp(Context paramContext)
  {
  }
}
