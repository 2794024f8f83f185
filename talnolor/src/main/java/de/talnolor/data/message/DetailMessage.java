package de.talnolor.data.message;

import de.talnolor.data.Message2;

/**
 * A message whose full text is shown in a dialog when it is tapped.
 */
public interface DetailMessage extends Message2 {
}
