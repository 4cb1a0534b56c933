package app.event;

/**
 * Posted when a purchase finished (price polling / pay flow), so pay screens refresh or close.
 */
public class PayEvent {
}
