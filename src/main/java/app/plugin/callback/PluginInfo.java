/*
 * Marker interface with no methods; PluginInfoProvider.setInfo accepts it.
 */
package app.plugin.callback;

public interface PluginInfo {
}
