/*
 * Route table for the safetest group: loadInto adds one provider route so the router can find
 * NavigationRecorder by its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalredor.sase.NavigationRecorder;

import java.util.Map;

public class ARouter$$Group$$safetest implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/safetest/navigations", RouteMeta.build(RouteType.PROVIDER, NavigationRecorder.class, "/safetest/navigations", "safetest", null, -1, -2147483648));
  }
}
