/*
 * Maps the group name ia to ARouter$$Group$$ia, storing only the class, whose loadInto adds the
 * four ia routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$ia implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("ia", ARouter$$Group$$ia.class);
  }
}
