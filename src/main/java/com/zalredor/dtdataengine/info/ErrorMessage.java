/*
 * Carries an error detail with an optional code, expiry flag, ticket and phone value; only the
 * detail and the expiry flag can be read back, and toString prints every field.
 */
package com.zalredor.dtdataengine.info;

public class ErrorMessage {
    private int errorCode;
    private String errorDetail;
    private boolean isExpired;
    private String ticket;
    private String privateMobilePhone;

    public ErrorMessage(int code, String detail) {
        errorCode = code;
        errorDetail = detail;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setErrorDetail(String detail) {
        errorDetail = detail;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public void setPrivateMobilePhone(String phone) {
        privateMobilePhone = phone;
    }

    public void setTicket(String value) {
        ticket = value;
    }

    @Override
    public String toString() {
        return "ErrorMessage{errorCode=" + errorCode + ", errorDetail='" + errorDetail + '\'' + ", isExpired=" + isExpired + ", ticket='" + ticket + '\'' + ", privateMobilePhone='" + privateMobilePhone + '\'' + '}';
    }

    /**
     * Leaves errorCode at 0 and isExpired false.
     */
    public ErrorMessage(String detail) {
        errorDetail = detail;
    }

    /**
     * expired is unboxed into the primitive field, so passing null throws NullPointerException.
     */
    public ErrorMessage(String detail, Boolean expired) {
        isExpired = expired;
        errorDetail = detail;
    }
}
