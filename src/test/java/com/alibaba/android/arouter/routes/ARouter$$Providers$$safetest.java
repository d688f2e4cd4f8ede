/*
 * Registers NavigationRecorder as the provider ARouter returns for its PretreatmentService
 * interface, under the path /safetest/navigations in group safetest, so navigations made in tests
 * reach the recorder whose PATHS the logout and bridge tests read.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.zalredor.sase.NavigationRecorder;

import java.util.Map;

/** Test route table: NavigationRecorder as ARouter's PretreatmentService. */
public class ARouter$$Providers$$safetest implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // ARouter looks providers up by the interface's full class name, so the key is
    // PretreatmentService's name, not the recorder's.
    providers.put(PretreatmentService.class.getName(), RouteMeta.build(RouteType.PROVIDER, NavigationRecorder.class, "/safetest/navigations", "safetest", null, -1, -2147483648));
  }
}
