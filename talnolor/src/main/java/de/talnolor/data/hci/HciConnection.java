package de.talnolor.data.hci;

import de.talnolor.data.Connection2;

/**
 * A connection read from an HCI result; its parts load their geometry from the HCI servers.
 */
public interface HciConnection extends Connection2 {
}
