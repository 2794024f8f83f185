/*
 * Callback used to report a tap on a single line's status entry.
 */
package de.talnolor.ui.location.lines;

import android.view.View;

import de.talnolor.data.linestatus.LineStatus;

public interface LineStatusClickCallback {
    void onLineClick(View view, LineStatus line);
}
