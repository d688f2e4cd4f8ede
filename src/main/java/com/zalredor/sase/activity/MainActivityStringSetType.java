/*
 * Captures HashSet<String> as a Gson TypeToken, so JSON can be read into a set of strings with its
 * element type kept.
 */
package com.zalredor.sase.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashSet;

class MainActivityStringSetType extends TypeToken<HashSet<String>> {
    final MainActivity mainActivity;

    MainActivityStringSetType(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
