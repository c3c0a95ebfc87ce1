package com.alnoren.configs;

/**
 * 关于app的全部配置写在此处
 */
public class AppConfig {
    /**
     * debug模式
     */
    public final static boolean debug = true;

    /**
     * 验证码倒计时，单位：秒
     */
    public final static int verify_time = 60;
}
