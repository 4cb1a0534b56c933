package app.event;

/**
 * Notifies the my-works list of a change to its items.
 */
public class ItemEvent {
}
