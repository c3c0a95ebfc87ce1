/*
 * Starts the third-party services for the application object passed in: init configures LogUtils
 * output, then Stetho with its defaults, then JPush.
 */
package com.alnoren.configs;

import cn.jpush.android.api.JPushInterface;

import com.apkfuns.logutils.LogUtils;
import com.facebook.stetho.Stetho;
import com.alnoren.MApplication;

/**
 * 第三方服务模块用自己的配置文件编写
 */
public class AppModuleConfig {

    private MApplication app;

    public AppModuleConfig(MApplication app){
        this.app=app;
    }

    public void init(){
        initLogutil();
        initStetho();
        initJPush();
    }

    private void initJPush() {
        // Debug mode is switched on before JPush is initialised.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(app);
    }

    private void initLogutil() {
        LogUtils.getLogConfig().configAllowLog(true).configTagPrefix("--->:").configShowBorders(true).configLevel(1);
    }

    private void initStetho(){
        Stetho.initializeWithDefaults(app);
    }
}
