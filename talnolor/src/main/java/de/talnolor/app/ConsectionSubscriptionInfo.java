package de.talnolor.app;

/**
 * Whether the subscription info names the subscribed sections (POSITIVE) or the others (NEGATIVE).
 */
public enum ConsectionSubscriptionInfo {
    POSITIVE, NEGATIVE
}
