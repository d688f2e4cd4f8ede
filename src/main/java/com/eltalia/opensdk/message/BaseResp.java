/*
 * Base of open SDK responses: fromBundle reads the error code into mErrCode (0 when the key is
 * absent), and subclasses read more after calling it.
 */
package com.eltalia.opensdk.message;

import android.os.Bundle;

import com.eltalia.opensdk.OpenApiConstant;

public abstract class BaseResp
{
  public int mErrCode;

  public abstract int getType();

  public void fromBundle(Bundle paramBundle)
  {
    this.mErrCode = paramBundle.getInt(OpenApiConstant.EXTRA_BASEREQ_ERROR_CODE);
  }
}
