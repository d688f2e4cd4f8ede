/*
 * Adds the one dtsafe route to the supplied map, so the key /dtsafe/CreateGestureActivity resolves
 * to that activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalredor.dtsafe.gesture.activity.CreateGestureActivity;

import java.util.Map;

public class ARouter$$Group$$dtsafe implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group string matches the key's first segment, and the path kept in the meta is the
    // lowercased key.
    atlas.put("/dtsafe/CreateGestureActivity", RouteMeta.build(RouteType.ACTIVITY, CreateGestureActivity.class, "/dtsafe/creategestureactivity", "dtsafe", null, -1, -2147483648));
  }
}
