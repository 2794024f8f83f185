/*
 * Declares an empty package-private class with no members or behavior.
 */
package de.talnolor.ui.adapter;

class EmptyMarker {
}
