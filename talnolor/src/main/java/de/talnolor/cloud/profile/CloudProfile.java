package de.talnolor.cloud.profile;

import java.util.Map;

/**
 * The data a user keeps in the cloud, as named byte entries.
 */
public interface CloudProfile {

    Map<String, byte[]> getEntries();
}
