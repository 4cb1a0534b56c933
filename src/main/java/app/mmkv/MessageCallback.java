/*
 * Callback interface that receives one string message per call.
 */
package app.mmkv;

public interface MessageCallback {
    void onMessage(String message);
}
