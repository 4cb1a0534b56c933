package app.event;

import com.sabe.tada.aebn.Titnelairetamy;

/**
 * Posted when the saved drawings of a material changed (e.g. one was deleted), so its cover in the
 * list is redrawn.
 */
public class ItemCoverChangeEvent {
    public Titnelairetamy item;

    public ItemCoverChangeEvent(Titnelairetamy item) {
        this.item = item;
    }
}
