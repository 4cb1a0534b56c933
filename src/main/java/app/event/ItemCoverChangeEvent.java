package app.event;

import com.sabe.tada.aebn.Material;

/**
 * Posted when the saved drawings of a material changed (e.g. one was deleted), so its cover in the
 * list is redrawn.
 */
public class ItemCoverChangeEvent {
    /**
     * The material whose cover must be redrawn; receivers look up its row by this item.
     */
    public Material item;

    public ItemCoverChangeEvent(Material item) {
        this.item = item;
    }
}
