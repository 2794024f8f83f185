/*
 * Empty class that declares no members.
 */
package de.talnolor.ui.adapter;

class PlaceholderMarker {
}
