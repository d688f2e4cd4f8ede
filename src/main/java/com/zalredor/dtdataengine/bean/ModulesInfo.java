/*
 * Describes a module, its status and its sub-modules through public fields bound to JSON keys,
 * with no accessors.
 */
package com.zalredor.dtdataengine.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModulesInfo {
    @SerializedName("module")
    public String module;
    @SerializedName("status")
    public String status;
    @SerializedName("sub_modules")
    public List<SubModulesDTO> subModules;

    public static class SubModulesDTO {
        /**
         * A boxed Boolean, so a missing "editable" key gives null rather than false.
         */
        @SerializedName("editable")
        public Boolean editable;
        @SerializedName("item")
        public String item;
        @SerializedName("status")
        public String status;
    }
}
