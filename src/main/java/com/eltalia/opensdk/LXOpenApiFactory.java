package com.eltalia.opensdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.security.InvalidParameterException;

public class LXOpenApiFactory
{
  private static final String TAG = "LXOpenApiFactory";

  public static ILXOpenApi createLxOpenApi(Context paramContext, String paramString1, String paramString2, String paramString3, boolean paramBoolean)
  {
    if ((paramContext == null) || (TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString2)) || (TextUtils.isEmpty(paramString3)))
      throw new NullPointerException("params must not be null");
    try
    {
      String[] arrayOfString = paramString1.split("-");
      Integer.parseInt(arrayOfString[0]);
      Integer.parseInt(arrayOfString[1]);
      return new LxOpenApiImpl(paramContext, paramString1, paramString3, paramString2, paramBoolean);
    }
    catch (Exception localException)
    {
      Log.e("LXOpenApiFactory", "Error" + localException);
    }
    throw new InvalidParameterException();
  }
}
