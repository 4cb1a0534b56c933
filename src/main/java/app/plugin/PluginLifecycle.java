package app.plugin;

import android.app.Application;

/**
 * 插件生命周期接口
 */
public interface PluginLifecycle {

    /**
     * Application 初始化回调
     */
    void init(Application application);

    /**
     * @return 插件类型
     */
    int getPluginType();
}
