/*
 * Binds the shared reply envelope to a CropMetaDataInfo payload for Gson decoding.
 */
package com.zalredor.dtdataengine.resp;

import com.zalredor.dtdataengine.bean.CropMetaDataInfo;

public class CropMetaDataResp extends BaseResp<CropMetaDataInfo> {
}
