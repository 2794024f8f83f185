/*
 * Receives each opening and closing tag; returning true claims it.
 */
package de.talnolor.utils;

import android.text.Editable;

import org.xml.sax.Attributes;

public interface TagSpanHandler {
    boolean handleSpanTag(boolean opening, String tag, Editable output, Attributes attr);
}
