package app.event;

/**
 * Posted when the diamond count changed (e.g. a reward was claimed); counters refresh.
 */
public class CountChangedEvent {
    public int count;

    /**
     * count holds the diamond count that the counters should show.
     */
    public CountChangedEvent(int count) {
        this.count = count;
    }
}
