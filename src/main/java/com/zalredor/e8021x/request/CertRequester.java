package com.zalredor.e8021x.request;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.base.DialogHelper;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.DataRepository;

public class CertRequester extends DialogHelper {

    public CertRequester(BaseActivity activity) {
        super(activity);
    }

    public void loadCert() {
        // The request is sent only when AppUtils.hasAccessToken() returns true. Otherwise nothing
        // is fetched and no callback ever fires.
        if (!AppUtils.hasAccessToken())
            return;
        String accessToken = SpUtils.getAccessToken();
        DataRepository.sRemoteCertDataRepository.getCert(accessToken, new CertCallback(this));
    }
}
