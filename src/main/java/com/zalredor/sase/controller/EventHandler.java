/*
 * Contract for event handlers: matchesType says whether a handler accepts a type string, and
 * handleEvent acts on the event.
 */
package com.zalredor.sase.controller;

import android.app.Activity;

import com.zalredor.dtbase.base.BaseFragment;
import com.zalredor.dtbase.common.BrizooEventEnum;

public interface EventHandler {

    boolean matchesType(String type);

    void handleEvent(BrizooEventEnum type, Activity activity, BaseFragment fragment1, BaseFragment fragment2);

}
