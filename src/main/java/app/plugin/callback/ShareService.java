package app.plugin.callback;

/**
 * Marker type accepted by LoginApi.requestData.
 */
public interface ShareService {
}
