package core.app.base.callback;

/**
 * A pick of one item of a list, with its position.
 */
public interface ItemSelectListener<T> {
    /**
     * The position and item are passed exactly as the caller gives them.
     */
    void onItemSelected(int position, T item);
}
