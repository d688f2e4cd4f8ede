/*
 * Holds the settings for one hybrid entry: name, title, enabled flag, version, url, icon, and
 * whether to show the title and close controls, each exposed through a getter and setter that
 * store the value without checks.
 */
package com.zalredor.dtbase.bean;

public class HybridInfo {

    public static final String HYBRID_INFO_KEY = "hybrid_info";

    /**
     * No constructor sets any field, so strings start null and flags false until their setters
     * run.
     */
    private String name;
    private String title;
    private boolean enabled;
    private String version;
    private String url;
    private boolean showTitle;
    private boolean showClose;
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
