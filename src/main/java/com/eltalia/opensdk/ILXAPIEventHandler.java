/*
 * Callbacks that handleIntent invokes; the shown implementation only ever calls onResp, with an
 * auth response.
 */
package com.eltalia.opensdk;

import com.eltalia.opensdk.message.BaseReq;
import com.eltalia.opensdk.message.BaseResp;

public abstract interface ILXAPIEventHandler
{
  public abstract void onReq(BaseReq paramBaseReq);

  public abstract void onResp(BaseResp paramBaseResp);
}
