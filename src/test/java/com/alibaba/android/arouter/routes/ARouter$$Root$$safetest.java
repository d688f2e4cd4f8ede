/*
 * Tells ARouter which class holds the routes of group safetest; the group name must match the one
 * given in the provider table's RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Test route table: the group holding NavigationRecorder. */
public class ARouter$$Root$$safetest implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("safetest", ARouter$$Group$$safetest.class);
  }
}
