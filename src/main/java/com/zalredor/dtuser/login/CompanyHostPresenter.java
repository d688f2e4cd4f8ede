/*
 * Starts the company lookup chain by requesting the host for a company code. The callback it
 * builds then triggers the metadata fetch on the given metadataPresenter, whether or not the host
 * request succeeds.
 */
package com.zalredor.dtuser.login;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.base.DialogHelper;
import com.zalredor.dtdataengine.DataRepository;

/**
 * 根据公司code获取其host操作
 *
 */
public class CompanyHostPresenter extends DialogHelper {
    public CompanyHostPresenter(BaseActivity activity) {
        super(activity);
    }

    public void fetchCompanyHost(CorpMetadataPresenter metadataPresenter, String companyCode,Boolean isFirst) {
        // 第一步，获取对应公司服务器IP
        DataRepository.sRemoteCorpInfoDataRepository.getCompanyHost(companyCode, new CompanyHostCallback(this, metadataPresenter, companyCode));
    }

}
