/*
 * Click handler for a walk section's preview map: a click passes its section to the owning
 * adapter's section listener, and does nothing while no listener is set.
 */
package de.talnolor.ui.adapter;

import android.view.View;

import de.talnolor.data.ConSection;

class PreviewMapClickListener implements View.OnClickListener {
    private ConSection section;
    final ConnectionListAdapter owner;

    PreviewMapClickListener(ConnectionListAdapter owner, ConSection section) {
        this.owner = owner;
        this.section = section;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onSectionMapClicked(section);
        }
    }
}
