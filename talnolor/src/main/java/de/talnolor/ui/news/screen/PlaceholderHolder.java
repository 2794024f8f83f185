/*
 * Declares an empty package-private class with no members at all.
 */
package de.talnolor.ui.news.screen;

class PlaceholderHolder {
}
