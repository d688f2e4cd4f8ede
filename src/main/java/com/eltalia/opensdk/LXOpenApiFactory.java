/*
 * Validates the arguments and builds the only API implementation. It rejects an app id whose first
 * two dash-separated parts are not integers.
 */
package com.eltalia.opensdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.security.InvalidParameterException;

public class LXOpenApiFactory
{
  private static final String TAG = "LXOpenApiFactory";

  public static ILXOpenApi createLxOpenApi(Context paramContext, String appId, String packageName, String redirectUrl, boolean debug)
  {
    if ((paramContext == null) || (TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(packageName)) || (TextUtils.isEmpty(redirectUrl)))
      throw new NullPointerException("params must not be null");
    try
    {
      // An id such as 12-34 passes; 12 alone fails on the missing second part and abc-1 fails
      // parsing, and both end in InvalidParameterException.
      String[] appIdParts = appId.split("-");
      Integer.parseInt(appIdParts[0]);
      Integer.parseInt(appIdParts[1]);
      return new LxOpenApiImpl(paramContext, appId, redirectUrl, packageName, debug);
    }
    catch (Exception localException)
    {
      Log.e("LXOpenApiFactory", "Error" + localException);
    }
    throw new InvalidParameterException();
  }
}
