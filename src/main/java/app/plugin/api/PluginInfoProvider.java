package app.plugin.api;

import app.plugin.callback.PluginInfo;

/**
 * Exposes a plugin's name and accepts its info.
 */
public interface PluginInfoProvider {
    String getName();
    void setInfo(PluginInfo pluginInfo);
}
