package app.callback;

/**
 * Marker type with no members; callers pass it through purchase and subscription calls.
 */
public interface Tag {
}
