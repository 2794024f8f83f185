/*
 * Declares a class with no fields, constructors or methods.
 */
package de.talnolor.tracking;

class EmptyMarker {
}
