/*
 * Fills NetAreaActivity's injected field by reading the Parcelable extra "pa_v3_info" from the
 * launching Intent into paV3Info. The field stays unset until inject has been called with that
 * activity.
 */
package com.zalredor.ia.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalredor.dtdataengine.bean.PAV3Info;

public class NetAreaActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target must be a NetAreaActivity; any other object throws ClassCastException here.
    NetAreaActivity  t = (NetAreaActivity)target;
    t.paV3Info = t.getIntent().getParcelableExtra("pa_v3_info");
  }
}
