/*
 * Maps the group name dtsafe to ARouter$$Group$$dtsafe, storing only the class, whose loadInto
 * adds that group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$dtsafe implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("dtsafe", ARouter$$Group$$dtsafe.class);
  }
}
