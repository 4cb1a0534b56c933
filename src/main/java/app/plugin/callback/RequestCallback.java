package app.plugin.callback;

/**
 * Marker type passed to LoginApi.login.
 */
public interface RequestCallback {
}
