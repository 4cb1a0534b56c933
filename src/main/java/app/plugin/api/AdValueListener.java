/*
 * Receives the values from AdValueTracker: A values from notifyPrimary, B values from
 * notifySecondary.
 */
package app.plugin.api;

public interface AdValueListener {

    void onAdValueA(int status);

    void onAdValueB(int status);

}
