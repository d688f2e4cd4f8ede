/*
 * Holds a result code and error detail for a request outcome; getCode returns the value stored by
 * setResultCode, or 0 if it was never set.
 */
package com.zalredor.dtdataengine.info;

public class HttpStatus {

    private Object data;

    private String errorDetail;

    private int resultCode;
    private boolean success;


    public int getCode() {
        return resultCode;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
