/*
 * Gson-mapped corporation UI configuration, held as public fields under a single "ui" object.
 * Nested DTOs group the settings by area: global actions, tool entries, network switches,
 * security, home-page texts, images and entries, the mobile workbench, and settings switches.
 * There are no accessors or logic. Every Boolean, list or nested object is null when its key is
 * missing, so callers test each level before reading deeper.
 */
package com.zalredor.dtdataengine.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CorpInfoV2 {

    /**
     * Null when the response lacks "ui", which leaves every setting below unreachable.
     */
    @SerializedName("ui")
    public UiDTO ui;

    public static class UiDTO {
        @SerializedName("lang")
        public String lang;
        /**
         * Boolean wrapper, so an absent "show_statement" reads as null rather than false.
         */
        @SerializedName("show_statement")
        public Boolean showStatement;
        @SerializedName("logo")
        public String logo;
        @SerializedName("global")
        public GlobalDTO global;
        @SerializedName("private_policy")
        public String privatePolicy;
        @SerializedName("user_protocol")
        public String userProtocol;
        @SerializedName("tools")
        public ToolsDTO tools;
        @SerializedName("network")
        public NetworkDTO network;
        @SerializedName("security")
        public SecurityDTO security;
        @SerializedName("home_page")
        public HomePageDTO homePage;
        @SerializedName("mobile")
        public MobileDTO mobile;
        @SerializedName("settings")
        public SettingsDTO settings;

        public static class GlobalDTO {
            @SerializedName("dock_icon")
            public String dockIcon;
            @SerializedName("logout")
            public String logout;
            @SerializedName("exit")
            public String exit;
        }

        public static class ToolsDTO {
            @SerializedName("show")
            public Boolean show;
            @SerializedName("entries")
            public List<EntriesDTO> entries;

            /**
             * Tool entries carry key, title, link and icon. HomePageDTO declares its own
             * EntriesDTO with an extra group field, and the two classes are not interchangeable.
             */
            public static class EntriesDTO {
                @SerializedName("key")
                public String key;
                @SerializedName("title")
                public String title;
                @SerializedName("link")
                public String link;
                @SerializedName("icon")
                public String icon;
            }
        }

        public static class NetworkDTO {
            @SerializedName("show")
            public Boolean show;
            @SerializedName("switches")
            public SwitchesDTO switches;

            /**
             * These switches are strings, not booleans, so callers compare text values. This class
             * is separate from SettingsDTO.SwitchesDTO despite the shared name.
             */
            public static class SwitchesDTO {
                @SerializedName("pa_pop")
                public String paPop;
                @SerializedName("pa_connector")
                public String paConnector;
                @SerializedName("ga_connector")
                public String gaConnector;
            }
        }

        public static class SecurityDTO {
            @SerializedName("show")
            public Boolean show;
        }

        public static class HomePageDTO {
            @SerializedName("show")
            public Boolean show;
            @SerializedName("texts")
            public TextsDTO texts;
            @SerializedName("images")
            public ImagesDTO images;
            @SerializedName("entries")
            public List<EntriesDTO> entries;

            /**
             * Pairs a status text with a button label per state. For example, txt_pa_toconnect
             * goes with btn_pa_toconnect, and txt_pa_connected goes with btn_pa_disconnect.
             */
            public static class TextsDTO {
                @SerializedName("txt_pa_toconnect")
                public String txtPaToconnect;
                @SerializedName("txt_pa_connected")
                public String txtPaConnected;
                @SerializedName("btn_pa_toconnect")
                public String btnPaToconnect;
                @SerializedName("btn_pa_disconnect")
                public String btnPaDisconnect;
                @SerializedName("txt_nac_connected")
                public String txtNacConnected;
                @SerializedName("btn_nac_disconnect")
                public String btnNacDisconnect;
                @SerializedName("txt_nac_wired_toconnect")
                public String txtNacWiredToconnect;
                @SerializedName("btn_nac_wired_toconnect")
                public String btnNacWiredToconnect;
                @SerializedName("txt_nac_wired_connected")
                public String txtNacWiredConnected;
                @SerializedName("btn_nac_wired_disconnect")
                public String btnNacWiredDisconnect;
            }

            /**
             * Each icon has a connected and a disconnected variant string; nothing in this class
             * picks between them.
             */
            public static class ImagesDTO {
                @SerializedName("ztna_disconn_icon")
                public String ztnaDisconnIcon;
                @SerializedName("ztna_icon")
                public String ztnaIcon;
                @SerializedName("nac_wifi_disconn_icon")
                public String nacWifiDisconnIcon;
                @SerializedName("nac_wifi_icon")
                public String nacWifiIcon;
            }

            public static class EntriesDTO {
                @SerializedName("key")
                public String key;
                @SerializedName("title")
                public String title;
                @SerializedName("link")
                public String link;
                @SerializedName("icon")
                public String icon;
                /**
                 * Group is a free-form string; no grouping of entries happens in this class.
                 */
                @SerializedName("group")
                public String group;
            }
        }

        public static class MobileDTO {
            /**
             * A single string under "mobile"; null when absent.
             */
            @SerializedName("app_workbench")
            public String appWorkbench;
        }

        public static class SettingsDTO {
            @SerializedName("show")
            public Boolean show;
            @SerializedName("switches")
            public SwitchesDTO switches;

            /**
             * Auto-connect and auto-run switches are also strings rather than booleans, and this
             * class is distinct from NetworkDTO.SwitchesDTO.
             */
            public static class SwitchesDTO {
                @SerializedName("pa_auto_connect")
                public String paAutoConnect;
                @SerializedName("ga_auto_connect")
                public String gaAutoConnect;
                @SerializedName("auto_run")
                public String autoRun;
            }
        }
    }
}
