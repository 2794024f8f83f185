package de.talnolor.app.config.messages;

/**
 * Where MessageMapping's parser stands in the container > tag > format nesting.
 */
enum ParseState {
    NONE, CONTAINER, TAG, FORMAT
}
