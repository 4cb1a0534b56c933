package app.event;

/**
 * Asks material lists to reload.
 */
public class ReloadEvent {
}
