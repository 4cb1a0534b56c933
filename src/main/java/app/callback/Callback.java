/*
 * Generic single-method listener that receives one result value of type T.
 */
package app.callback;

public interface Callback<T> {
    void onResult(T value);
}
