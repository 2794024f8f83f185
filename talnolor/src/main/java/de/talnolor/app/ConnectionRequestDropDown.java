package de.talnolor.app;

/**
 * Where the drop down of the connection request screen is shown (config CONNECTION_REQUEST_DROP_DOWN).
 */
public enum ConnectionRequestDropDown {
    DISABLE, ABOVE, UNDER
}
