package de.talnolor.utils;

/**
 * Gives a text that describes something.
 */
public interface TextProvider {

    String getDescription();
}
