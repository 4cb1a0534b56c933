package app.plugin.api;

import app.plugin.callback.PluginInfo;

/**
 * Exposes the advertising id of the device and accepts plugin info.
 */
public interface PluginInfoProvider {
    String getAdvertisingId();
    void setInfo(PluginInfo pluginInfo);
}
