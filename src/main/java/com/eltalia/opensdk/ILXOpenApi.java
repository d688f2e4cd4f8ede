/*
 * Contract for working with the companion app: checking it is installed, launching it, sending
 * requests and handling the intents it returns. Most operations come in pairs, and in
 * LxOpenApiImpl the form without a Context forwards to the Context form using the context given at
 * creation.
 */
package com.eltalia.opensdk;

import android.content.Context;
import android.content.Intent;

import com.eltalia.opensdk.message.BaseReq;

public abstract interface ILXOpenApi
{
  public abstract int getEltaliaSupportAPI();

  public abstract int getEltaliaSupportAPI(Context paramContext);

  /**
   * Returns true only when the intent carried an auth response that was passed to the handler.
   */
  public abstract boolean handleIntent(Intent paramIntent, ILXAPIEventHandler paramILXAPIEventHandler);

  public abstract boolean isEltaliaAppInstalled();

  public abstract boolean isEltaliaAppInstalled(Context paramContext);

  public abstract boolean isEltaliaSupportAPI();

  public abstract boolean isEltaliaSupportAPI(Context paramContext);

  public abstract boolean openEltaliaApp();

  public abstract boolean openEltaliaApp(Context paramContext);

  public abstract boolean registerApp(Context paramContext, String paramString);

  public abstract boolean registerApp(String paramString);

  public abstract boolean sendReq(Context paramContext, BaseReq paramBaseReq);

  public abstract boolean sendReq(BaseReq paramBaseReq);

  public abstract void unregisterApp();

  public abstract void unregisterApp(Context paramContext);
}
