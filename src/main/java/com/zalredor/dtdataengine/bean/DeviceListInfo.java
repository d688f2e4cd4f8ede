/*
 * Wraps a device listing as a list of terminals, each mapped from snake_case JSON keys. The outer
 * class only stores and returns the list reference, and all per-device data lives in TerminalsDTO.
 * Its Comparable type argument is TerminalsDTO, so compareTo takes a single terminal, not another
 * listing.
 */
package com.zalredor.dtdataengine.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceListInfo implements Comparable<DeviceListInfo.TerminalsDTO> {

    /**
     * Null when the JSON has no "terminals" key; the getter hands back this same list object, so
     * edits through it change this instance.
     */
    private List<TerminalsDTO> terminals;

    public List<TerminalsDTO> getTerminals() {
        return terminals;
    }

    public void setTerminals(List<TerminalsDTO> terminals) {
        this.terminals = terminals;
    }

    public static class TerminalsDTO {
        /**
         * "is_admin" and "is_self" arrive as ints, not booleans, and a missing key reads as 0.
         */
        @SerializedName("is_admin")
        private int isAdmin;
        @SerializedName("is_self")
        private int isSelf;
        @SerializedName("te_attr")
        private String teAttr;
        @SerializedName("te_id")
        private String teId;
        @SerializedName("te_name")
        private String teName;
        /**
         * Kept as a long with no unit conversion here; a missing key reads as 0.
         */
        @SerializedName("te_register_time")
        private long teRegisterTime;
        @SerializedName("te_status")
        private String teStatus;
        @SerializedName("te_type")
        private String teType;

        public int getIsAdmin() {
            return isAdmin;
        }

        public void setIsAdmin(int isAdmin) {
            this.isAdmin = isAdmin;
        }

        public int getIsSelf() {
            return isSelf;
        }

        public void setIsSelf(int isSelf) {
            this.isSelf = isSelf;
        }

        public String getTeAttr() {
            return teAttr;
        }

        public void setTeAttr(String teAttr) {
            this.teAttr = teAttr;
        }

        public String getTeId() {
            return teId;
        }

        public void setTeId(String teId) {
            this.teId = teId;
        }

        public String getTeName() {
            return teName;
        }

        public void setTeName(String teName) {
            this.teName = teName;
        }

        public long getTeRegisterTime() {
            return teRegisterTime;
        }

        public void setTeRegisterTime(long teRegisterTime) {
            this.teRegisterTime = teRegisterTime;
        }

        public String getTeStatus() {
            return teStatus;
        }

        public void setTeStatus(String teStatus) {
            this.teStatus = teStatus;
        }

        public String getTeType() {
            return teType;
        }

        public void setTeType(String teType) {
            this.teType = teType;
        }
    }

    /**
     * Returns 0 for any argument, including null, because the argument is never read.
     */
    @Override
    public int compareTo(TerminalsDTO o) {
        return 0;
    }
}
