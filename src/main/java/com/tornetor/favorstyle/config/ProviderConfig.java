package com.tornetor.favorstyle.config;

/**
 * Content Provider配置信息
 */
public class ProviderConfig {
    /**
     * FavorStyle设置Provider authority
     */
    public final static String AUTHORITY = "com.tornetor.favorstyle.settings";
}
