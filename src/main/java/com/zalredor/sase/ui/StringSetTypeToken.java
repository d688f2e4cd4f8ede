/*
 * Gson TypeToken capturing HashSet<String>, so JSON can be read back as a set of strings.
 */
package com.zalredor.sase.ui;

import com.google.gson.reflect.TypeToken;

import java.util.HashSet;

class StringSetTypeToken extends TypeToken<HashSet<String>> {
    final HomeFragment fragment;

    StringSetTypeToken(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }
}
