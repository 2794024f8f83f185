package de.talnolor.trainsearch;

import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.ui.view.ProductSignetView;

/**
 * Views of one train search result row, kept as the row's tag.
 */
class JourneyViewHolder {
	ProductSignetView trainName;
	TextView description;
	ImageView productIcon;
	TextView date;
	TextView operationDays;
}
