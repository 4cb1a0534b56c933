package app.plugin.callback;

/**
 * 插件退出接口
 */
public interface PluginExitListener {

    /**
     * @param id 回调参数
     */
    void onPluginExit(int id);
}
