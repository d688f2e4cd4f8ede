/*
 * Maps the group name dtuser to ARouter$$Group$$dtuser, storing only the class, whose loadInto
 * adds that group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$dtuser implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("dtuser", ARouter$$Group$$dtuser.class);
  }
}
