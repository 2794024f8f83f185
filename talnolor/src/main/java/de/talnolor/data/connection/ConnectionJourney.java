package de.talnolor.data.connection;

import de.talnolor.data.hci.HciJourney;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;

/**
 * The journey of a section of a connection; its stops are loaded by the journey id.
 */
public class ConnectionJourney extends HciJourney {

	public ConnectionJourney(HCIJourney journey, HCICommon common) {
		super(journey, common);
	}
}
