/*
 * Registers the four ia activity routes into the supplied map. Unlike the other groups, each entry
 * carries a parameter-type map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalredor.ia.activity.AccessNodeActivity;
import com.zalredor.ia.activity.DropOffPointActivity;
import com.zalredor.ia.activity.IAActivity;
import com.zalredor.ia.activity.NetAreaActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$ia implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each entry builds its own anonymous HashMap subclass, so the four routes share no map
    // instance. Each map declares the single parameter pa_v3_info with type code 10, and a change
    // to one route leaves the others untouched.
    atlas.put("/ia/AccessNodeActivity", RouteMeta.build(RouteType.ACTIVITY, AccessNodeActivity.class, "/ia/accessnodeactivity", "ia", new HashMap<String, Integer>() {{put("pa_v3_info", 10); }}, -1, -2147483648));
    atlas.put("/ia/DropOffPointActivity", RouteMeta.build(RouteType.ACTIVITY, DropOffPointActivity.class, "/ia/dropoffpointactivity", "ia", new HashMap<String, Integer>() {{put("pa_v3_info", 10); }}, -1, -2147483648));
    atlas.put("/ia/IAActivity", RouteMeta.build(RouteType.ACTIVITY, IAActivity.class, "/ia/iaactivity", "ia", new HashMap<String, Integer>() {{put("pa_v3_info", 10); }}, -1, -2147483648));
    atlas.put("/ia/NetAreaActivity", RouteMeta.build(RouteType.ACTIVITY, NetAreaActivity.class, "/ia/netareaactivity", "ia", new HashMap<String, Integer>() {{put("pa_v3_info", 10); }}, -1, -2147483648));
  }
}
