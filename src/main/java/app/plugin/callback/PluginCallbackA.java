package app.plugin.callback;

/**
 * Start and stop hooks for a plugin.
 */
public interface PluginCallbackA {

    void start();

    void stop();
}
