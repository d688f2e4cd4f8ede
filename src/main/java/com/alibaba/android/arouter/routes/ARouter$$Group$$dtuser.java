/*
 * Registers the two dtuser activity routes into the supplied map, one for choosing an identity and
 * one for logging in with a company identity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalredor.dtuser.activity.ChooseIdentityActivity;
import com.zalredor.dtuser.activity.LoginWithCompanyIdentityActivity;

import java.util.Map;

public class ARouter$$Group$$dtuser implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both entries use the dtuser group and no parameter map, and keep the same two trailing ints
    // as every other route here.
    atlas.put("/dtuser/ChooseIdentityActivity", RouteMeta.build(RouteType.ACTIVITY, ChooseIdentityActivity.class, "/dtuser/chooseidentityactivity", "dtuser", null, -1, -2147483648));
    atlas.put("/dtuser/LoginWithCompanyIdentityActivity", RouteMeta.build(RouteType.ACTIVITY, LoginWithCompanyIdentityActivity.class, "/dtuser/loginwithcompanyidentityactivity", "dtuser", null, -1, -2147483648));
  }
}
