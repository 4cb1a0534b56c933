/*
 * Generic one-value callback; initRequestHeader passes the login result through it.
 */
package app.plugin.api;

public interface DataCallback<T> {
    void onData(T t);
}
