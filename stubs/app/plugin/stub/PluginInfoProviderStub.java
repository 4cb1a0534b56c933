/* Stand-in for the device-info plugin (app.plugin.api.PluginInfoProvider), which is outside the
 * project: there is no advertising id, so getAdvertisingId() is empty and the property is not set. */
package app.plugin.stub;

import app.plugin.api.PluginInfoProvider;
import app.plugin.callback.PluginInfo;

import com.google.auto.service.AutoService;

@AutoService(PluginInfoProvider.class)
public class PluginInfoProviderStub implements PluginInfoProvider {

    @Override
    public String getAdvertisingId() {
        return "";
    }

    @Override
    public void setInfo(PluginInfo pluginInfo) {
    }
}
