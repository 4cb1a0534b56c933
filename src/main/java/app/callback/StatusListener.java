/*
 * Listener that receives either a numeric status code with a message, or a plain message.
 */
package app.callback;

public interface StatusListener {
    void onStatus(int code, String message);

    void onMessage(String message);
}
