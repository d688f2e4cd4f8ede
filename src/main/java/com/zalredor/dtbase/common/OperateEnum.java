/*
 * Four operation constants; the lowercase names make name() return strings such as "regain".
 */
package com.zalredor.dtbase.common;

public enum OperateEnum {

    lost,
    regain,
    logout,
    delete,

}
