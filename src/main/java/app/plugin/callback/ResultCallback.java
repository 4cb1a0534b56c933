/*
 * Generic callback that receives a single result value of type T.
 */
package app.plugin.callback;

public interface ResultCallback<T> {
    public void onResult(T result);
}
