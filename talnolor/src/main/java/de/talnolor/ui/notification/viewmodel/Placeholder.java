/*
 * Declares an empty package-private class with no members at all.
 */
package de.talnolor.ui.notification.viewmodel;

class Placeholder {
}
