/*
 * Gets onValueA from AdValueTracker.notifyPrimary and onValueB from notifySecondary.
 */
package app.plugin.api;

public interface ValueListener {

    void onValueA(int status);

    void onValueB(int status);
}
