/*
 * Generic reply envelope that Gson fills from the server's JSON, with each subclass fixing the
 * payload type T, for example AppVersionResp with AppVersionInfo. The data_version and
 * data_not_changed keys map onto camel-case fields through SerializedName. The detail and message
 * getters each fall back to the other text, and then to a generated error string that carries the
 * code, so callers always get a non-empty text to show.
 */
package com.zalredor.dtdataengine.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class BaseResp<T> {

    /**
     * 返回结果<br>true->成功</br><br>false->失败</br>
     */
    private boolean success;

    /**
     * 数据版本
     */
    @SerializedName(value = "data_version")
    private String dataVersion;

    /**
     * 返回结果详细描述
     */
    private String message;

    /**
     * 返回结果状态码
     */
    private int code;

    /**
     * 返回数据
     */
    private T data;

    /**
     * 服务器返回消息
     */
    private String detail;

    /**
     * 服务器返回数据是否未改变
     */
    @SerializedName(value = "data_not_changed")
    private Boolean dataNotChanged;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    /**
     * False when the reply leaves data_not_changed out.
     */
    public boolean getDataNotChanged() {
        return Boolean.TRUE.equals(dataNotChanged);
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public String getDetail() {
        // Tries detail, then message, then the generated text; for example, with both texts empty
        // and code 500 the result is the fixed prefix followed by 500, and an absent code gives 0.
        return TextUtils.isEmpty(detail)?(TextUtils.isEmpty(message)?"服务器数据异常,code:"+code:message):detail;
    }

    public String getMessage() {
        // Uses the same fallback chain as getDetail, but message is tried before detail.
        return TextUtils.isEmpty(message)?(TextUtils.isEmpty(detail)?"服务器数据异常,code:"+code:detail):message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDataNotChanged(Boolean dataNotChanged) {
        this.dataNotChanged = dataNotChanged;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
