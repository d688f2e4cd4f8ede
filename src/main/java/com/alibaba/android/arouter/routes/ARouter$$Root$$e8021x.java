/*
 * Maps the group name wifi, not the module name e8021x, to ARouter$$Group$$wifi, storing the class
 * only.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$e8021x implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("wifi", ARouter$$Group$$wifi.class);
  }
}
