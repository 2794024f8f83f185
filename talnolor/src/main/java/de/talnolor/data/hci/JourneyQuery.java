package de.talnolor.data.hci;

/**
 * The footpath query of an HCI connection part.
 */
public interface JourneyQuery extends de.talnolor.data.journey.JourneyQuery {
}
