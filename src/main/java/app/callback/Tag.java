package app.callback;

/**
 * Passed through purchase and subscription calls; told whether the product was paid.
 */
public interface Tag {
    default void onResult(boolean paid) {
    }
}
