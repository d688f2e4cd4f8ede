/*
 * Pairs an authorization request with its response: Req writes its scope and state into a Bundle,
 * Resp reads back the error code and the returned code, and both report the SEND_AUTH type.
 */
package com.eltalia.opensdk.message;

import android.os.Bundle;

import com.eltalia.opensdk.OpenApiConstant;

public final class SendAuth
{
  public static class Req extends BaseReq
  {
    public String scope;
    public String state;

    public int getType()
    {
      return OpenApiConstant.EventType.SEND_AUTH;
    }

    public boolean checkArgs()
    {
      // Only the scope is required; a null or empty scope fails, while state may be null.
      return (this.scope != null) && (this.scope.length() != 0);
    }

    public void toBundle(Bundle paramBundle)
    {
      super.toBundle(paramBundle);
      paramBundle.putString(OpenApiConstant.EXTRA_SEND_AUTH_SCOPE, this.scope);
      paramBundle.putString(OpenApiConstant.EXTRA_SEND_AUTH_STATE, this.state);
    }
  }

  public static class Resp extends BaseResp
  {
    public String code;

    public int getType()
    {
      return OpenApiConstant.EventType.SEND_AUTH;
    }

    public void fromBundle(Bundle paramBundle)
    {
      // The base call comes first, so mErrCode is filled along with code.
      super.fromBundle(paramBundle);
      this.code = paramBundle.getString(OpenApiConstant.EXTRA_SEND_AUTH_CODE);
    }
  }
}
