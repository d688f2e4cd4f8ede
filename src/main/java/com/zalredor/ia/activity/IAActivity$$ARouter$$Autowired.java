/*
 * Copies the Parcelable intent extra keyed "pa_v3_info" into IAActivity's paV3Info field when
 * ARouter calls this ISyringe with the activity as its target. It fetches the SerializationService
 * first.
 */
package com.zalredor.ia.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalredor.dtdataengine.bean.PAV3Info;

public class IAActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    IAActivity substitute = (IAActivity)target;
    // A missing extra leaves paV3Info null.
    substitute.paV3Info = substitute.getIntent().getParcelableExtra("pa_v3_info");
  }
}
