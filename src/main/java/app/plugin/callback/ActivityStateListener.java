package app.plugin.callback;

/**
 * Receives start and stop callbacks from a bound activity.
 */
public interface ActivityStateListener {

    void onStart();

    void onStop();

}
