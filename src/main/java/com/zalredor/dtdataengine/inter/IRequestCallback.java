/*
 * Result channel for the Data interfaces: success carries the parsed response, failure an
 * ErrorMessage.
 */
package com.zalredor.dtdataengine.inter;

import com.zalredor.dtdataengine.info.ErrorMessage;

public interface IRequestCallback<T> {
    void onFetchSuccess(T data);
    void onFetchFail(ErrorMessage data);
}
