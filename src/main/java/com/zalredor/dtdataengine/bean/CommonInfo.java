package com.zalredor.dtdataengine.bean;

import com.zalredor.dtdataengine.resp.BaseResp;

/**
 * A reply that carries only the envelope.
 */
public class CommonInfo extends BaseResp<Object> {
}
