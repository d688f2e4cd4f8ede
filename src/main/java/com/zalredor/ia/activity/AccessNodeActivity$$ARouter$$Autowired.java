/*
 * Copies the Parcelable intent extra keyed "pa_v3_info" into AccessNodeActivity's paV3Info field
 * when ARouter calls this ISyringe with the activity as its target. It also fetches ARouter's
 * SerializationService first.
 */
package com.zalredor.ia.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalredor.dtdataengine.bean.PAV3Info;

public class AccessNodeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AccessNodeActivity substitute = (AccessNodeActivity)target;
    // If the intent has no such extra, paV3Info stays null, and initData then skips all of its
    // restore logic.
    substitute.paV3Info = substitute.getIntent().getParcelableExtra("pa_v3_info");
  }
}
