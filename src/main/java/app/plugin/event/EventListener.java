/*
 * Callback that receives an int event code; AdProvider.showAd takes one.
 */
package app.plugin.event;

public interface EventListener {

    void onEvent(int what);

}
