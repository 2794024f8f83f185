package de.talnolor.app;

/**
 * How the connection overview shows connection groups (config CONNECTION_GROUP_MODE).
 */
public enum ConnectionGroupMode {
    UNGROUPED, TABBED_GROUPS, EXPANDABLE_GROUPS
}
