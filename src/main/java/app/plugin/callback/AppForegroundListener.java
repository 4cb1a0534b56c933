package app.plugin.callback;

/**
 * Told when the app comes to the foreground (start) and goes to the background (stop).
 */
public interface AppForegroundListener {

    /**
     * Neither call carries state, so listeners must track the foreground period themselves.
     */
    void start();

    void stop();
}
