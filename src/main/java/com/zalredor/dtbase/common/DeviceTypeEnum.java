/*
 * Four device platforms; the lowercase constant names make name() return strings such as
 * "android".
 */
package com.zalredor.dtbase.common;

public enum DeviceTypeEnum {

    windows,
    mac,
    ios,
    android

}
