package de.talnolor.data.legacy;

import de.talnolor.data.Channel2;

/**
 * A push channel as the legacy (CMI) push server takes it.
 */
public interface LegacyChannel extends Channel2 {
}
