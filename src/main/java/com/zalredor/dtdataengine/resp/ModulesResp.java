/*
 * Binds the reply envelope to a list of ModulesInfo, so data decodes from a JSON array.
 */
package com.zalredor.dtdataengine.resp;

import com.zalredor.dtdataengine.bean.ModulesInfo;

import java.util.List;

public class ModulesResp extends BaseResp<List<ModulesInfo>> {
}
