/*
 * Adds the single wifi route to the supplied map, pointing /wifi/WiFiManagerActivity at that
 * activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalredor.e8021x.activity.WiFiManagerActivity;

import java.util.Map;

public class ARouter$$Group$$wifi implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group here is wifi, the name under which ARouter$$Root$$e8021x registers this class.
    atlas.put("/wifi/WiFiManagerActivity", RouteMeta.build(RouteType.ACTIVITY, WiFiManagerActivity.class, "/wifi/wifimanageractivity", "wifi", null, -1, -2147483648));
  }
}
