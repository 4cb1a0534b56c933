package app.core;

/**
 * Posted when the user first touches a decal while the DIY guide is unfinished; the DIY page
 * hides its second guide on it.
 */
public class GuideCompletedEvent {
}
