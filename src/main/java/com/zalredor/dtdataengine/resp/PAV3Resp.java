/*
 * Binds the shared reply envelope to a PAV3Info payload for Gson decoding.
 */
package com.zalredor.dtdataengine.resp;

import com.zalredor.dtdataengine.bean.PAV3Info;

public class PAV3Resp extends BaseResp<PAV3Info> {

}
