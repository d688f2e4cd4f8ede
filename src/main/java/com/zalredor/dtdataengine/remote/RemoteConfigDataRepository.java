/*
 * Fetches three kinds of configuration with a bearer token. The modules and PA V3 configs use a
 * cache-and-version pattern: the stored JSON is parsed into a field, its data version is sent with
 * the request, and a fresh answer is written back. An unchanged answer or any failure falls back
 * to the parsed copy. The PA config keeps no copy. After storing a fresh PA V3 answer, the saved
 * drop-off and intranet choices in preferences are checked against it and erased if they no longer
 * match, before the callback receives the answer.
 */
package com.zalredor.dtdataengine.remote;

import android.text.TextUtils;

import com.zalredor.dtdataengine.DataRepository;
import com.zalredor.dtdataengine.R;
import com.zalredor.dtdataengine.bean.DropOffPointSPInfo;
import com.zalredor.dtdataengine.bean.IntranetConnectionSPInfo;
import com.zalredor.dtdataengine.bean.PAV3Info;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.inter.ConfigData;
import com.zalredor.dtdataengine.inter.IRequestCallback;
import com.zalredor.dtdataengine.resp.ModulesResp;
import com.zalredor.dtdataengine.resp.PAResp;
import com.zalredor.dtdataengine.resp.PAV3Resp;
import com.zalredor.dtdataengine.utils.RetrofitUtil;
import com.zalredor.sase.anutil.ConfigStore;
import com.zalredor.sase.anutil.PreferenceUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteConfigDataRepository implements ConfigData {
    /**
     * Resolved from resources at class initialization, so DataRepository.sApplication must be set
     * before first use.
     */
    private static final String NET_ERROR = DataRepository.sApplication.getString(R.string.data_network_error);
    private static final String DEFAULT_ERROR_INFO = DataRepository.sApplication.getString(R.string.data_api_error);
    /**
     * Last parsed stored copies, kept across calls. The asynchronous callbacks read them when they
     * fire, not when the request was made.
     */
    private ModulesResp modulesResp;
    private PAV3Resp pav3Config;

    @Override
    public void getModulesConfig(String token, IRequestCallback<ModulesResp> callback) {
        // Stays empty when storage is empty; in that case the field still holds any copy parsed by
        // an earlier call.
        String dataVersion ="";
        String json = ConfigStore.getModules(DataRepository.sApplication);
        if (!"".equals(json)) {
            modulesResp = new Gson().fromJson(json, ModulesResp.class);
            dataVersion = modulesResp.getDataVersion();
        }
        RetrofitUtil.getConfigService().getModulesConfig("Bearer " + token, dataVersion).enqueue(new retrofit2.Callback<ModulesResp>() {
            @Override
            public void onResponse(Call<ModulesResp> call, Response<ModulesResp> response) {
                // On a null body or a non-zero code, the stored copy is returned in place of an
                // error. Only when no copy exists does the callback get the network or API error
                // text.
                if (response.body() == null || response.body().getCode() != 0) {
                    if(modulesResp!=null)
                        callback.onFetchSuccess(modulesResp);
                    else
                        callback.onFetchFail(new ErrorMessage(null == response.body() ? NET_ERROR : DEFAULT_ERROR_INFO));
                    return;
                }
                ModulesResp resp = response.body();
                // Nothing is written back on this path, so the stored JSON and its data version
                // stay as they were.
                if(resp.getDataNotChanged()){//请求的结果服务端没有变化
                    callback.onFetchSuccess(modulesResp);
                    return;
                }
                // Only a full fresh answer is stored, and its own data version becomes the hint
                // sent on the next call.
                ConfigStore.setModules(DataRepository.sApplication,new Gson().toJson(resp));
                callback.onFetchSuccess(response.body());
            }

            @Override
            public void onFailure(Call<ModulesResp> call, Throwable t) {
                if(modulesResp!=null)
                    callback.onFetchSuccess(modulesResp);
                else
                    callback.onFetchFail(new ErrorMessage(NET_ERROR));
            }
        });
    }

    @Override
    public void getPAConfig(String token, IRequestCallback<PAResp> callback) {

            // Keeps no copy, so a null body, a non-zero code or a transport failure always reaches
            // the callback as an error.
            RetrofitUtil.getConfigService().getPAConfig("Bearer " + token).enqueue(new retrofit2.Callback<PAResp>() {
                @Override
                public void onResponse(Call<PAResp> call, Response<PAResp> response) {
                    if (response.body() == null || response.body().getCode() != 0) {
                        callback.onFetchFail(new ErrorMessage(null == response.body() ? NET_ERROR : DEFAULT_ERROR_INFO));
                        return;
                    }
                    PAResp resp = response.body();
                    callback.onFetchSuccess(resp);
                }

                @Override
                public void onFailure(Call<PAResp> call, Throwable t) {
                    callback.onFetchFail(new ErrorMessage(NET_ERROR));
                }
            });

    }

    @Override
    public void getPAV3Config(String url, String token, IRequestCallback<PAV3Resp> callback) {
        // The data version travels as a query parameter on the caller's url rather than as a
        // separate argument.
        String dataVersion ="";
        Gson gson = new Gson();
        String paV3Config = ConfigStore.getPaV3Config(DataRepository.sApplication);
        if (!"".equals(paV3Config)) {
            pav3Config = gson.fromJson(paV3Config, PAV3Resp.class);
            dataVersion = pav3Config.getDataVersion();
        }

                // The parameter is joined with & when the url already has a query and with ?
                // otherwise. For example, "/pa/v3" with version 7 becomes "/pa/v3?data_version=7",
                // and "/pa/v3?os=1" becomes "/pa/v3?os=1&data_version=7". Nothing is added when no
                // version is stored.
                if (!"".equals(dataVersion))
                    if (url.contains("?")) {//实现url拼接
                        url = url + "&data_version=" + dataVersion;
                    } else {
                        url = url + "?data_version=" + dataVersion;
                    }
        RetrofitUtil.getConfigService().postPAV3Config(url,"Bearer " + token,new Object()).enqueue(new retrofit2.Callback<PAV3Resp>() {
            @Override
            public void onResponse(Call<PAV3Resp> call, Response<PAV3Resp> response) {
                Gson gson = new Gson();
                if (response.body() == null || response.body().getCode() != 0) {
                    // Same fallback rule as the modules fetch: a stored copy is returned instead
                    // of an error.
                    if (pav3Config != null)
                        callback.onFetchSuccess(pav3Config);
                    else
                        callback.onFetchFail(new ErrorMessage(null == response.body() ? NET_ERROR : DEFAULT_ERROR_INFO));
                    return;
                }
                PAV3Resp resp = response.body();
                if (resp.getDataNotChanged()) {//请求的结果服务端没有变化
                    callback.onFetchSuccess(pav3Config);
                    return;
                }
                // The fresh answer is stored first. The checks below touch only the two preference
                // entries, never this copy.
                ConfigStore.setPaV3Config(DataRepository.sApplication, gson.toJson(resp));

                //处理下线点和内网连接的情况
                String dropOffInfoStr = PreferenceUtils.getString(DataRepository.sApplication, "sp_drop_off_point_info", "");
                boolean isClear = false;
                // A response without connection groups clears the saved drop-off choice, even in
                // auto mode; a choice being cleared is not checked against the response.
                if (resp.getData() == null || resp.getData().defaultConfig == null || resp.getData().defaultConfig.connGroups.size() == 0)
                    isClear = true;
                DropOffPointSPInfo dropOffPointSPInfo;
                List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> beforeList;//用户所有选择的下线点
                List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> afterList;//通过交集之后相同的下线点
                if (!isClear && !TextUtils.isEmpty(dropOffInfoStr)) {
                    dropOffPointSPInfo = gson.fromJson(dropOffInfoStr, DropOffPointSPInfo.class);
                    // In auto mode there is no user pick to verify, so a saved auto choice
                    // survives any response that still has connection groups.
                    if (!dropOffPointSPInfo.isDropOffPointAuto()) {
                        beforeList = new ArrayList<>();
                        for (int i = 0; i < dropOffPointSPInfo.getConnGroups().size(); i++) {
                            PAV3Info.DefaultConfigDTO.ConnGroupsDTO connGroupsDTO = dropOffPointSPInfo.getConnGroups().get(i);
                            if (connGroupsDTO.selected) {//只取被选中的
                                beforeList.add(connGroupsDTO);
                            }
                        }
                        // Each selected group counts once for every response group with the same
                        // groupId whose usage is not 1, and the choice survives only if the counts
                        // match. For example, if A and B are selected and the response gives A
                        // usage 0 and B usage 1, the count is 1 against 2 and the choice is
                        // cleared. The same happens if B is absent.
                        afterList = new ArrayList<>();
                        for (int i = 0; i < beforeList.size(); i++) {
                            PAV3Info.DefaultConfigDTO.ConnGroupsDTO connGroupsDTO = beforeList.get(i);
                            for (int j = 0; j < resp.getData().defaultConfig.connGroups.size(); j++) {
                                PAV3Info.DefaultConfigDTO.ConnGroupsDTO respConnGroup = resp.getData().defaultConfig.connGroups.get(j);
                                if (connGroupsDTO.selected && connGroupsDTO.groupId.equals(respConnGroup.groupId)&& respConnGroup.usage != 1) {
                                    afterList.add(connGroupsDTO);
                                }
                            }
                        }
                        if (afterList.size() != beforeList.size()) {
                            isClear = true;
                        }
                    }

                }
                // Clearing writes an empty string, which the TextUtils.isEmpty check above treats
                // as no saved choice on the next fresh answer.
                if (isClear) {
                    PreferenceUtils.putString(DataRepository.sApplication, "sp_drop_off_point_info", "");
                }

                //内网信息
                String intranetConnectionInfoStr = PreferenceUtils.getString(DataRepository.sApplication, "sp_intranet_connection_info", "");
                boolean isDelete = false;
                // The intranet choice is dropped when the response lacks either pop clusters or
                // connection groups, and is then not checked against the response.
                if (resp.getData() == null || resp.getData().defaultConfig == null || resp.getData().defaultConfig.popClusters.size() == 0 || resp.getData().defaultConfig.connGroups.size() == 0)
                    isDelete = true;
                int i;
                if (!isDelete && !TextUtils.isEmpty(intranetConnectionInfoStr)) {
                    IntranetConnectionSPInfo intranetConnectionSPInfo = gson.fromJson(intranetConnectionInfoStr, IntranetConnectionSPInfo.class);
                    //内网连接配置
                    if (!intranetConnectionSPInfo.getNetArea().isNetAreaAuto()) {
                        List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> before;
                        List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> after;
                        before = intranetConnectionSPInfo.getNetArea().getConnGroups();
                        after = new ArrayList<>();
                        //连接组记录更新
                        for (i = 0; i < before.size(); i++) {
                            if (before.get(i).selected)//用户选择过的连接组
                                after.add(before.get(i));
                        }
                        //检验连接组类型是否匹配
                        List<PAV3Info.DefaultConfigDTO.ConnGroupsDTO> beforeConnGroups = new ArrayList<>();
                        for (int j = 0; j < after.size(); j++) {
                            PAV3Info.DefaultConfigDTO.ConnGroupsDTO connGroupsDTO = after.get(j);
                            for (int k = 0; k < resp.getData().defaultConfig.connGroups.size(); k++) {
                                PAV3Info.DefaultConfigDTO.ConnGroupsDTO respConnGroup = resp.getData().defaultConfig.connGroups.get(k);
                                if (connGroupsDTO.selected && connGroupsDTO.groupId.equals(respConnGroup.groupId)&& respConnGroup.usage != 2) {
                                    beforeConnGroups.add(connGroupsDTO);
                                }
                            }
                        }
                        if (beforeConnGroups.size() != after.size()) {
                            isDelete = true;
                        }
                    }
                    //内网的SOP资源从用户之前保存的里面查询,最终查询最新返回的数据中是否也有该内网SOP资源,如果没有isDelete设置为true
                    if (!intranetConnectionSPInfo.getPopCluster().isPopClusterAuto()) {
                        List<PAV3Info.DefaultConfigDTO.PopClustersDTO> beforePopClusters =intranetConnectionSPInfo.getPopCluster().getPopClusters();
                        List<PAV3Info.DefaultConfigDTO.PopClustersDTO> afterPopClusters =new ArrayList<>();
                        //用户的历史记录更新
                        for (i=0;i<beforePopClusters.size();i++){
                            if (beforePopClusters.get(i).selected){
                                afterPopClusters.add(beforePopClusters.get(i));
                            }
                        }
                        //内网sop资源查询
                        beforePopClusters=new ArrayList<>();
                        for (int j=0;j<afterPopClusters.size();j++){
                            PAV3Info.DefaultConfigDTO.PopClustersDTO popClustersDTO = afterPopClusters.get(j);
                            for (int k=0;k<resp.getData().defaultConfig.popClusters.size();k++){
                                PAV3Info.DefaultConfigDTO.PopClustersDTO respPopCluster=resp.getData().defaultConfig.popClusters.get(k);
                                if (popClustersDTO.selected&&popClustersDTO.clusterId.equals(respPopCluster.clusterId))
                                    beforePopClusters.add(popClustersDTO);
                            }
                        }
                        // A selected cluster missing from the response makes the counts differ.
                        // For example, if X and Y are selected and only X is returned, the count
                        // is 1 against 2 and the whole intranet entry is erased.
                        if (beforePopClusters.size()!=afterPopClusters.size())
                            isDelete=true;
                    }

                }
                if (isDelete) {
                    PreferenceUtils.putString(DataRepository.sApplication, "sp_intranet_connection_info", "");
                }
                // The callback receives the fresh answer only after both preference entries have
                // been checked and, if needed, erased.
                callback.onFetchSuccess(resp);
            }

            // A transport failure returns the stored copy when one was parsed, otherwise the
            // network error text. The saved choices are not checked on this path.
            @Override
            public void onFailure(Call<PAV3Resp> call, Throwable t) {
                if (pav3Config != null) {
                    callback.onFetchSuccess(pav3Config);
                } else
                    callback.onFetchFail(new ErrorMessage(NET_ERROR));
            }
        });
    }
}
