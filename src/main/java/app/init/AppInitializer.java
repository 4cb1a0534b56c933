/*
 * Startup hook registered through AutoService as a PluginLifecycle. It sets the global
 * Application, stamps the launch time, starts MMKV, registers activity lifecycle callbacks and
 * starts user-time tracking.
 */
package app.init;

import android.app.Application;

import app.sdk.LaunchTracker;

import app.common.LifecycleHelper;
import app.plugin.PluginLifecycle;

import com.google.auto.service.AutoService;
import com.model.base.BaseApp;
import com.model.base.manager.UserTimeManager;
import com.tencent.mmkv.MMKV;

/**
 * AppInitializer
 * 通过 AutoService 注解注册为插件
 */
@AutoService(PluginLifecycle.class)
public class AppInitializer implements PluginLifecycle {

    @Override
    public void init(Application app) {
        // 1. 设置全局 Application 实例
        BaseApp.setApp(app);

        // EventReporter.reportAppHome measures _duration_ms from this timestamp, so it is taken
        // before the remaining setup steps.
        LaunchTracker.launchTime = System.currentTimeMillis();

        // 2. 初始化 MMKV
        MMKV.initialize(app);
        // 3. 注册 Activity 生命周期监听
        LifecycleHelper helper = LifecycleHelper.getInstance();
        app.registerActivityLifecycleCallbacks(helper.getLifecycleCallbacks());

        // 4. 初始化用户时长统计
        UserTimeManager.getInstance().init(app);
    }

    @Override
    public int getPluginType() {
        return 1000;
    }

}
