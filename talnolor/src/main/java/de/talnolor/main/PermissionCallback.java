package de.talnolor.main;

/**
 * The answer to a question that allows or denies something (address access, tracking).
 */
public interface PermissionCallback extends ConfirmCallback {
}
