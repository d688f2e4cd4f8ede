/*
 * Orders Wi-Fi list items for sorting so that a connected item comes before one that is not, and
 * items with the same connection state fall back to ranking by signal level.
 */
package com.zalredor.e8021x.activity;

import com.zalredor.dtdataengine.bean.WiFiListInfo;

import java.util.Comparator;

class WiFiConnectedComparator implements Comparator<WiFiListInfo.WiFiItem> {

    final WiFiManagerActivity managerActivity;

    WiFiConnectedComparator(WiFiManagerActivity managerActivity) {

        this.managerActivity = managerActivity;
    }

    @Override
    public int compare(WiFiListInfo.WiFiItem item1, WiFiListInfo.WiFiItem item2) {
        // connected network first, then by signal level
        if (item1.isConnected() && !item2.isConnected())
            return -1;
        if (item2.isConnected() && !item1.isConnected())
            return 1;
        // Reached when both or neither are connected; for levels 5 and 3 this gives 3 - 5 = -2, so
        // level 5 sorts first.
        return item2.getLevel() - item1.getLevel();
    }
}
