package de.talnolor.data;

import java.util.Set;

/**
 * A message with tags that choose how it is shown.
 */
public interface TaggedMessage {

	Set<String> getTags();
}
