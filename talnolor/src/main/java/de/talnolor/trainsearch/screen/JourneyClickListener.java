/*
 * Opens the details of a tapped result row with request code 7. The placeholder row yields null
 * from getItem, which fails the instanceof test and is therefore ignored.
 */
package de.talnolor.trainsearch.screen;

import android.view.View;
import android.widget.AdapterView;

import de.talnolor.data.Journey;

class JourneyClickListener implements AdapterView.OnItemClickListener {
	final TrainSearchScreen screen;

	JourneyClickListener(TrainSearchScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object selected = screen.resultAdapter.getItem(position);
		
		if (selected instanceof Journey) {
			screen.openJourney((Journey) selected, screen, 7);
		}
	}
}
