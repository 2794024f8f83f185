package co.tallato.MVP.View.use_tickets.utils;

/**
 * How a group of like passes is told apart: active now, by expiry date, or by uses left.
 */
public enum GroupType {
    ACTIVE,
    EXPIRY,
    USES_LEFT
}
