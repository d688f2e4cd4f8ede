/*
 * Completes the host lookup for a company code and then always continues with the metadata fetch
 * for the same code, passing an empty sourceId and a false flag. On success the returned host is
 * first installed as the repository default and persisted, so the metadata fetch goes to that
 * host.
 */
package com.zalredor.dtuser.login;

import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.CompanyHostResp;

/**
 * 公司服务器IP结果回调
 *
 */
class CompanyHostCallback implements IRequestCallback<CompanyHostResp> {
    final CompanyHostPresenter companyPresenter;
    final CorpMetadataPresenter metadataPresenter;
    final String companyCode;

    CompanyHostCallback(CompanyHostPresenter companyPresenter, CorpMetadataPresenter metadataPresenter, String companyCode) {
        this.companyPresenter = companyPresenter;
        this.metadataPresenter = metadataPresenter;
        this.companyCode = companyCode;
    }

    @Override
    public void onFetchSuccess(CompanyHostResp result) {
        String host = result.getData().getHost();
        DataRepository.setDefaultIP(host);
        SpUtils.saveHost(host);
        // 获取公司服务器IP成功，再去执行获取企业id操作
        metadataPresenter.fetchCorpMetadata(companyCode, "",false);
    }

    @Override
    public void onFetchFail(ErrorMessage errorMessage) {
        // Failure still moves on to the metadata fetch, without changing the default host and
        // without showing any error here.
        metadataPresenter.fetchCorpMetadata(companyCode, "",false);
    }
}
