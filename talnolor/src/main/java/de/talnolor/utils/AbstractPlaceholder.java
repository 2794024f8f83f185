/*
 * Declares an abstract class with no members, so it carries no state or behavior.
 */
package de.talnolor.utils;

public abstract class AbstractPlaceholder {

}
