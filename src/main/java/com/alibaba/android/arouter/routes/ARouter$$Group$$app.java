/*
 * Fills the map passed to loadInto with the two activities of the app group, keying each by its
 * mixed-case path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalredor.sase.activity.MainActivity;
import com.zalredor.sase.activity.VerifyActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path is the key lowercased, and null declares no parameter types; a second put
    // with this key would replace the entry.
    atlas.put("/app/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/mainactivity", "app", null, -1, -2147483648));
    atlas.put("/app/VerifyActivity", RouteMeta.build(RouteType.ACTIVITY, VerifyActivity.class, "/app/verifyactivity", "app", null, -1, -2147483648));
  }
}
