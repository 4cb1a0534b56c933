package app.plugin.callback;

/**
 * Receives the result of the consent flow: outside or inside the EEA.
 */
public interface ActivityStateListener {

    void onOutsideEea();

    void onInEea();

}
