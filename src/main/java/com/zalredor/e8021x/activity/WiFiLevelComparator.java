/*
 * Orders Wi-Fi list items by signal level alone, highest level first.
 */
package com.zalredor.e8021x.activity;

import com.zalredor.dtdataengine.bean.WiFiListInfo;

import java.util.Comparator;

class WiFiLevelComparator implements Comparator<WiFiListInfo.WiFiItem> {

    final WiFiManagerActivity managerActivity;

    WiFiLevelComparator(WiFiManagerActivity managerActivity) {

        this.managerActivity = managerActivity;
    }

    @Override
    public int compare(WiFiListInfo.WiFiItem item1, WiFiListInfo.WiFiItem item2) {
        // For item1 level 2 and item2 level 7 the result is 7 - 2 = 5, so item2 comes first.
        return item2.getLevel() - item1.getLevel();
    }
}
