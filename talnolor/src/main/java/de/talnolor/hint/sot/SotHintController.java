package de.talnolor.hint.sot;

import android.view.View;

import de.talnolor.app.AppEnvironment;

/**
 * The search-on-trip hint of the connection overview.
 */
public class SotHintController extends SotHintView {

    public SotHintController(AppEnvironment environment, View layout) {
        super(environment, layout);
    }
}
