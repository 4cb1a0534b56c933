package app.plugin.callback;

/**
 * Receives the result of the consent flow: outside or inside the EEA.
 */
public interface ConsentResultListener {

    void onOutsideEea();

    void onInEea();

}
