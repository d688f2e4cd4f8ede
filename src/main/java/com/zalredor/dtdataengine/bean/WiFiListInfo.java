/*
 * Models a Wi-Fi configuration reply decoded by Gson, with each JSON key bound through
 * @SerializedName. It holds top-level account flags, a nested WiFiAccount with sign-in fields, a
 * list of allowed SSIDs and a list of WiFiItem network entries. Both lists start empty, so an
 * absent key still yields an iterable list. WiFiItem defines value equality over all of its
 * fields, so entries can be compared or kept in hash-based collections.
 */
package com.zalredor.dtdataengine.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

public class WiFiListInfo {

    @SerializedName("account")
    private WiFiAccount account;

    @SerializedName("account_enabled")
    private boolean accountEnabled;

    @SerializedName("account_type")
    private String accountType;

    @SerializedName("disconnect_on_exit")
    private String disconnectOnExit;

    @SerializedName("disconnect_on_logout")
    private String disconnectOnLogout;

    @SerializedName("nac_enabled")
    private boolean nacEnabled;

    @SerializedName("te_id")
    private String teId;

    /**
     * Both lists are declared as ArrayList, so the setters accept only that type; the getters
     * return the stored list itself rather than a copy.
     */
    @SerializedName("white_ssids")
    private ArrayList<String> whiteSsids = new ArrayList<>();
    @SerializedName("wifi_list")
    private ArrayList<WiFiItem> wifiList = new ArrayList<>();

    public WiFiAccount getAccount() {
        return account;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getDisconnectOnExit() {
        return disconnectOnExit;
    }

    public String getDisconnectOnLogout() {
        return disconnectOnLogout;
    }

    public String getTeId() {
        return teId;
    }

    public ArrayList<String> getWhiteSsids() {
        return whiteSsids;
    }

    public ArrayList<WiFiItem> getWifiList() {
        return wifiList;
    }

    public boolean isAccountEnabled() {
        return accountEnabled;
    }

    public boolean isNacEnabled() {
        return nacEnabled;
    }

    public void setAccount(WiFiAccount wiFiAccount) {
        account = wiFiAccount;
    }

    public void setAccountEnabled(boolean enabled) {
        accountEnabled = enabled;
    }

    public void setAccountType(String type) {
        accountType = type;
    }

    public void setDisconnectOnExit(String value) {
        disconnectOnExit = value;
    }

    public void setDisconnectOnLogout(String value) {
        disconnectOnLogout = value;
    }

    public void setNacEnabled(boolean enabled) {
        nacEnabled = enabled;
    }

    public void setTeId(String id) {
        teId = id;
    }

    public void setWhiteSsids(ArrayList<String> ssids) {
        whiteSsids = ssids;
    }

    public void setWifiList(ArrayList<WiFiItem> items) {
        wifiList = items;
    }

    /**
     * Account details bound to the display_name, password, secret_status and username keys; all
     * four are strings that stay null when their key is missing.
     */
    public static class WiFiAccount {

        @SerializedName("display_name")
        private String displayName;

        @SerializedName("password")
        private String password;

        @SerializedName("secret_status")
        private String secretStatus;

        @SerializedName("username")
        private String username;

        public String getDisplayName() {
            return displayName;
        }

        public String getPassword() {
            return password;
        }

        public String getSecretStatus() {
            return secretStatus;
        }

        public String getUsername() {
            return username;
        }

        public void setDisplayName(String name) {
            displayName = name;
        }

        public void setPassword(String value) {
            password = value;
        }

        public void setSecretStatus(String status) {
            secretStatus = status;
        }

        public void setUsername(String name) {
            username = name;
        }
    }

    /**
     * One network entry; equals and hashCode use the same five fields, so two entries that agree
     * on all of them act as a single key in a HashSet or HashMap.
     */
    public static class WiFiItem {

        @SerializedName("connected")
        private boolean connected;

        @SerializedName("is_auto")
        private boolean isAuto;

        @SerializedName("is_hidden")
        private boolean isHidden;

        @SerializedName("level")
        private int level;

        /**
         * Starts as an empty string so equals can call getSsid().equals without a null check; a
         * null set through setSsid or an explicit JSON null makes equals on that item throw
         * NullPointerException.
         */
        @SerializedName("ss_id")
        private String ssid = "";

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof WiFiItem)) {
                return false;
            }
            WiFiItem wiFiItem = (WiFiItem) obj;
            // The four primitive fields are compared first, and ssid only when they all match; for
            // example, ssid lab at level 3 equals another lab entry only if that entry is also
            // level 3 with the same auto, hidden and connected flags.
            if (!(isAuto() == wiFiItem.isAuto() && isHidden() == wiFiItem.isHidden() && getLevel() == wiFiItem.getLevel() && isConnected() == wiFiItem.isConnected())) {
                return false;
            }
            return getSsid().equals(wiFiItem.getSsid());
        }

        public int getLevel() {
            return level;
        }

        public String getSsid() {
            return ssid;
        }

        @Override
        public int hashCode() {
            // Objects.hash over exactly the fields that equals compares gives equal entries equal
            // hashes; since every field has a setter, changing one while the entry sits in a hash
            // collection leaves it filed under its old hash.
            return Objects.hash(getSsid(), isAuto(), isHidden(), getLevel(), isConnected());
        }

        public boolean isAuto() {
            return isAuto;
        }

        public boolean isConnected() {
            return connected;
        }

        public boolean isHidden() {
            return isHidden;
        }

        public void setAuto(boolean auto) {
            isAuto = auto;
        }

        public void setConnected(boolean value) {
            connected = value;
        }

        public void setHidden(boolean hidden) {
            isHidden = hidden;
        }

        public void setLevel(int value) {
            level = value;
        }

        public void setSsid(String value) {
            ssid = value;
        }
    }
}
