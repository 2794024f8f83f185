/*
 * Subclass with no behavior of its own beyond OneFieldSearchWidgetReceiver.
 */
package de.talnolor.android;

import de.talnolor.widget.services.OneFieldSearchWidgetReceiver;

public class TalnolorSearchBarWidgetProvider extends OneFieldSearchWidgetReceiver {

}
