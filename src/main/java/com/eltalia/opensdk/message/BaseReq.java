/*
 * Base of open SDK requests: toBundle writes getType() under EXTRA_COMMAND_TYPE, and subclasses
 * add their own fields after calling it.
 */
package com.eltalia.opensdk.message;

import android.os.Bundle;

import com.eltalia.opensdk.OpenApiConstant;

public abstract class BaseReq
{
  public abstract int getType();

  public abstract boolean checkArgs();

  public void toBundle(Bundle paramBundle)
  {
    paramBundle.putInt(OpenApiConstant.EXTRA_COMMAND_TYPE, getType());
  }
}
