/*
 * Records every navigation the app asks ARouter for: the path goes onto PATHS and the whole
 * Postcard into last, so a test can check where a click tried to go and with which extras.
 */
package com.zalredor.sase;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.service.PretreatmentService;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each path the app asks ARouter for, whether or not a route table holds it (ARouter asks
 * this service before it looks the path up).
 */
public class NavigationRecorder implements PretreatmentService {
    public static final List<String> PATHS = new ArrayList<>();
    /** The last one asked, with its extras. */
    public static Postcard last;

    @Override
    public boolean onPretreatment(Context context, Postcard postcard) {
        PATHS.add(postcard.getPath());
        last = postcard;
        // Returning true lets the navigation go on.
        return true;
    }

    @Override
    public void init(Context context) {
    }
}
