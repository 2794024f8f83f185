/*
 * Exports the fragment's location through an export task when the share button is tapped. A new
 * export manager is built on every click.
 */
package de.talnolor.ui.location.actions;

import android.view.View;

import de.talnolor.export.ExportManager;
import de.talnolor.export.ExportTask;

class RouteClickListener implements View.OnClickListener {
    final StationInfoFragment owner;

    RouteClickListener(StationInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ExportTask.forLocation(owner.getContext(), owner.location).export(new ExportManager(owner.getContext()));
    }
}
