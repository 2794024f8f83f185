package de.talnolor.widget.services;

import de.talnolor.android.TalnolorWidgetProvider;

/**
 * Provider of the connection widget. It updates like the other widgets; its own component gives
 * the widget its own provider settings.
 */
public class TalnolorConnectionWidgetProvider extends TalnolorWidgetProvider {
}
