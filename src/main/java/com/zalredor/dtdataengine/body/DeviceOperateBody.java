/*
 * Request body naming an operation for a terminal, serialized by Gson; ins_id and te_id are
 * renamed keys, while operate has no annotation and so goes out under its own field name.
 */
package com.zalredor.dtdataengine.body;

import com.google.gson.annotations.SerializedName;

public class DeviceOperateBody {

    @SerializedName("ins_id")
    private String insId;
    private String operate;

    @SerializedName("te_id")
    private String teId;

    public String getInsId() {
        return insId;
    }

    public String getOperate() {
        return operate;
    }

    public String getTeId() {
        return teId;
    }

    public void setInsId(String id) {
        insId = id;
    }

    public void setOperate(String value) {
        operate = value;
    }

    public void setTeId(String id) {
        teId = id;
    }
}
