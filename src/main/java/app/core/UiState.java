package app.core;

/**
 * Marker type with no members, implemented by Result and its subclasses.
 */
public interface UiState {
}
