package de.talnolor.ui.expand;

/**
 * Callback a connection list adapter hands its expandable rows. It carries no calls of its own;
 * implementations add the ones their rows use.
 */
public interface ExpandCallback {
}
