/*
 * Origin of a suggestion; Suggestion maps each value to a flag and a priority.
 */
package de.talnolor.android;

enum SuggestionSource {
    FIXED, HISTORY, CONTACTS, KERNEL, ONLINE
}
