/*
 * Handles the brizoo config response by finding the first module named pa that has services and a
 * netRedirectCfgV3 entry. It then requests the PA V3 config from that entry's url with the same
 * access token and hands the result to AppAccessCallback. Null responses, responses without data
 * or a matching module, and failures produce no request.
 */
package com.zalredor.dtbase.util;

import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.bean.BrizooInfo;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.BrizooConfigResp;

import java.util.List;

final class PaConfigFetcher implements IRequestCallback<BrizooConfigResp> {
    /**
     * This is the token that BrizooConfigLoader.load used, reused so both requests go out under
     * the same session.
     */
    final String accessToken;

    PaConfigFetcher(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public void onFetchSuccess(BrizooConfigResp resp) {
        if (resp == null || resp.getData() == null) {
            return;
        }
        if (resp.getData().modules.size() > 0) {
            List<BrizooInfo.ModulesDTO> modules = resp.getData().modules;
            for (int i = 0; i < modules.size(); i++) {
                BrizooInfo.ModulesDTO modulesDTO = modules.get(i);
                // "pa" is the receiver of equals, so a module with a null name simply does not
                // match.
                if (modulesDTO != null && "pa".equals(modulesDTO.module)) {
                    BrizooInfo.ModulesDTO.ServicesDTO services = modulesDTO.services;
                    if (services != null) {
                        BrizooInfo.ModulesDTO.ServicesDTO.NetRedirectCfgV3DTO netRedirectCfgV3DTO = services.netRedirectCfgV3;
                        if (netRedirectCfgV3DTO != null) {
                            String url = netRedirectCfgV3DTO.url;
                            DataRepository.sRemoteConfigDataRepository.getPAV3Config(url, accessToken, new AppAccessCallback(this));
                            // The loop returns after the first match, so each response triggers at
                            // most one PA request.
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Failure is ignored; nothing retries.
     */
    @Override
    public void onFetchFail(ErrorMessage error) {
    }
}
