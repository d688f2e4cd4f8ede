/*
 * Shared keys and codes for the intent exchange with the target app: extra names, the auth
 * activity name, result codes and event types.
 */
package com.eltalia.opensdk;

public class OpenApiConstant
{
  public static final String AUTH_START_UP_ACTIVITY = "com.lite.eltalia.startuppage.oauth.AuthStartUpActivity";
  public static final String EXTRA_BASEREQ_ERROR_CODE = "android.intent.lx.EXTRA_BASEREQ_ERROR_CODE";
  public static final String EXTRA_BASEREQ_ERROR_STRING = "android.intent.lx.EXTRA_BASEREQ_ERROR_STRING";
  /**
   * LxMessageSender and LxOpenApiImpl write these extra names as literals, so a rename here does
   * not reach them.
   */
  public static final String EXTRA_COMMAND_TYPE = "android.intent.lx.EXTRA_COMMAND_TYPE";
  public static final String EXTRA_MESSAGE_APP_ID = "android.intent.lx.EXTRA_MESSAGE_APP_ID";
  public static final String EXTRA_MESSAGE_APP_PACKAGE_NAME = "android.intent.lx.EXTRA_MESSAGE_APP_PACKAGE_NAME";
  public static final String EXTRA_MESSAGE_REDIECT_URL = "android.intent.lx.EXTRA_MESSAGE_REDIECT_URL";
  public static final String EXTRA_SEND_AUTH_CODE = "android.intent.lx.EXTRA_SEND_AUTH_CODE";
  public static final String EXTRA_SEND_AUTH_SCOPE = "android.intent.lx.EXTRA_SEND_AUTH_SCOPE";
  public static final String EXTRA_SEND_AUTH_STATE = "android.intent.lx.EXTRA_SEND_AUTH_STATE";

  public static class ErrCode
  {
    /**
     * Zero means success, and the failure codes run from 101 to 105.
     */
    public static final int ERR_AUTH_CANCEL = 101;
    public static final int ERR_AUTH_OK = 0;
    public static final int ERR_AUTH_PARAMETER = 103;
    public static final int ERR_AUTH_REFUSE = 102;
    public static final int ERR_AUTH_RESPONSE = 104;
    public static final int ERR_AUTH_UN_KNOW = 105;
  }

  public static class EventType
  {
    /**
     * Compared with BaseReq.getType in sendReq and with the command type extra in handleIntent.
     */
    public static final int SEND_AUTH = 200;
  }
}
