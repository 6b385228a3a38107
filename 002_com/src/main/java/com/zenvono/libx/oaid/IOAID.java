package com.zenvono.libx.oaid;

/**
 * 一种 OAID 来源（通常对应一个手机厂商的服务）
 */
public interface IOAID {

    /**
     * 本设备是否提供这种来源
     */
    boolean supported();

    /**
     * 获取 OAID，结果交给 getter
     */
    void doGet(IGetter getter);
}
