package com.zalredor.dtbase.util;

/**
 * ApiClient reads T from this interface's type argument on the implementing class, so implement it
 * with a concrete type.
 */
public interface ResponseCallback<T> {
    void onSuccess(ApiResponse2<T> response);
    void onFailure(ApiResponse2<T> response);
}
