package com.zalredor.dtbase.common;

/**
 * brizoo 事件
 */
public enum BrizooEventEnum {
    /**
     * 初始化brizoo
     */
    Init,
    /**
     * 手动点击启动pa连接
     */
    StartPaConn,
    /**
     * 手动点击启动ga连接
     */
    StartGaConn,
    /**
     * 自动启动pa连接
     */
    AutoStartPaConn,
    /**
     * 自动启动ga连接
     */
    AutoStartGaConn,
    /**
     * 自动启动pa和ga连接
     */
    AutoStartPaGaConn,
    /**
     * 首页
     */
    Home,
    /**
     * name() and ordinal() follow each constant's spelling and position, so renaming or inserting
     * constants changes both.
     */
    Ga,
    /**
     * drop off point
     */
    DropOffPoint,
    /**
     * access node
     */
    AccessNode,
    /**
     * net area
     */
    NetArea
}
