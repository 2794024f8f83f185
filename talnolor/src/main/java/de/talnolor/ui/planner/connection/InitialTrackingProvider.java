/*
 * Answers tracking property lookups: the variable "type" yields "initial" and any other name
 * yields an empty string, never null. A null name makes the string switch throw a
 * NullPointerException.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.tracking.model.PropertyProvider;

/**
 * Provides the tracking properties of the initial request.
 */
class InitialTrackingProvider implements PropertyProvider {
    final ConnectionRequestScreen planner;

    InitialTrackingProvider(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public String getProperty(String variable) {
        switch (variable) {
            case "type":
                return "initial";
            default:
                return "";
        }
    }
}
