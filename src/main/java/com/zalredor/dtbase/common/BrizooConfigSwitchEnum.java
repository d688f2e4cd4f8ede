package com.zalredor.dtbase.common;

/**
 * Brizoo配置开关
 */
public enum BrizooConfigSwitchEnum {
    /**
     * Pa自动连接
     */
    AutoPa,
    /**
     * Pa手动连接
     */
    ManualPa,
    /**
     * Ga自动连接
     */
    AutoGa,
    /**
     * Ga手动连接
     */
    ManualGa,
    /**
     * Pa对应的配置开关打开
     */
    ClickOpenPa,
    /**
     * Pa对应的配置开关关闭
     */
    ClickClosePa,
    /**
     * Ga对应的配置开关打开
     */
    ClickOpenGa,
    /**
     * Ga对应的配置开关关闭
     */
    ClickCloseGa,
    /**
     * The lone semicolon closes the constant list. Any fields or methods added later must go after
     * it.
     */
    ;


}
