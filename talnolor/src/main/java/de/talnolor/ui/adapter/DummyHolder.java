/*
 * Empty class that declares no members of its own.
 */
package de.talnolor.ui.adapter;

class DummyHolder extends Object {

}
