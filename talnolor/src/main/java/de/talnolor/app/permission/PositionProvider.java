package de.talnolor.app.permission;

/**
 * The rationale source of a current position request.
 */
public interface PositionProvider extends RationaleProvider {
}
