/*
 * A wrapping flex row of quick action buttons (push, export, calendar, map, navigation, save,
 * tickets, wear), inflated from one layout in the constructor. Callers attach click listeners,
 * then call updateButtons with a QuickactionVisibility. That call shows or hides each button,
 * collects the visible ones in a fixed order, and sets their dividers and line breaks, hiding the
 * whole view when none is visible. Reading attributes also sets the static textNextToIcon flag
 * that each QuickActionButton reads when it is inflated. The flag is shared by all instances, so
 * the most recently constructed view decides it for buttons inflated afterwards.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickactionView extends FlexboxLayout {



	// real button objects
	private QuickActionButton button_push, button_export, button_calendar, button_map, button_navi,
			button_save, button_tickets;

	// button for send to wear
	private QuickActionButton button_wear;

	private boolean pushIsUnavailable;

	/**
	 * Static and written by every constructor; QuickActionButton reads it while inflating.
	 */
	public static boolean textNextToIcon = false;

	//value of maximum items per line (before newline)
	private int maxItemsInLine;

	public QuickactionView(Context context) {
		// Delegates to the two-argument constructor, which also reads attributes and inflates the
		// buttons.
		this(context, null);
	}

	public QuickactionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);

	}

	public QuickactionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {

		TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.QuickActionView, 0, 0);
		boolean showText = false;
		try {
			showText = typedArray.getBoolean(R.styleable.QuickActionView_isTextNextToIcon, false);
			this.maxItemsInLine = typedArray.getInt(R.styleable.QuickActionView_maxItemInLine, Integer.MAX_VALUE);
		} finally {
			typedArray.recycle();
		}
		// Text next to the icon needs both the view attribute and the config flag to be true.
		textNextToIcon = showText && AppConfig.getInstance().getBoolean("DETAILS_TARIFF_QUICK_ACTION_TEXT_NEXT_TO_ICON", false);

		// Find buttons.
		findButtons();
	}

	/**
	 * Find the button objects loaded by the view.
	 */
	private void findButtons() {
		// Inflation happens after textNextToIcon is set, so the child buttons pick the matching
		// layout. A button id missing from the layout leaves its field null, which the setters
		// below check.
		LayoutInflater.from(getContext()).inflate(R.layout.haf_view_quickaction, this, true);
		button_push = findViewById(R.id.button_push);
		button_export = findViewById(R.id.button_export);
		button_calendar = findViewById(R.id.button_calendar);
		button_map = findViewById(R.id.button_map);
		button_navi = findViewById(R.id.button_start_navigation);
		button_save = findViewById(R.id.button_action_favorite);
		button_tickets = findViewById(R.id.button_tickets);
		button_wear = findViewById(R.id.button_send_to_wear);

	}

	public void setPushListener(View.OnClickListener l) {
		if (button_push != null) {
			button_push.setOnClickListener(l);
		}
	}

	public void setExportListener(View.OnClickListener l) {
		if (button_export != null) {
			button_export.setOnClickListener(l);
		}
	}

	public void setCalendarListener(View.OnClickListener l) {
		if (button_calendar != null) {
			button_calendar.setOnClickListener(l);
		}
	}

	public void setMapListener(View.OnClickListener l) {
		if (button_map != null) {
			button_map.setOnClickListener(l);
		}
	}

	public void setNavigateListener(View.OnClickListener l) {
		if (button_navi != null) {
			button_navi.setOnClickListener(l);
		}
	}

	public void setSaveListener(View.OnClickListener l) {
		if (button_save != null) {
			button_save.setOnClickListener(l);
		}
	}

	public void setTicketListener(View.OnClickListener l) {
		if (button_tickets != null) {
			button_tickets.setOnClickListener(l);
		}
	}

	public void setWearListener(View.OnClickListener l) {
		if (button_wear != null) {
			button_wear.setOnClickListener(l);
		}
	}


	public void updateButtons(QuickactionVisibility actions) {
		ViewUtils.setVisible(button_navi, actions.isNavigateVisible());
		ViewUtils.setVisible(button_map, actions.isMapVisible());
		ViewUtils.setVisible(button_export, actions.isExportVisible());
		ViewUtils.setVisible(button_calendar, actions.isCalendarVisible());
		ViewUtils.setVisible(button_save, actions.isSaveVisible());
		ViewUtils.setVisible(button_push, actions.isPushVisible());
		ViewUtils.setVisible(button_tickets, actions.isTicketsVisible());
		ViewUtils.setVisible(button_wear, actions.isWearVisible());

		// Only the visible buttons take part in the divider and wrap logic.
		List<QuickActionButton> visibleButtons = collectVisibleButtons(actions);
		updateDividers(visibleButtons);
		// The whole row is hidden when no action is visible.
		ViewUtils.setVisible(this, visibleButtons.size() > 0);

	}

	/**
	 * Collect all required buttons and puts them into a list
	 * @return list of visible buttons
	 */
	private List<QuickActionButton> collectVisibleButtons(QuickactionVisibility actions) {
		// The list order, not the order of the visibility calls above, decides which button starts
		// a wrapped second line.
		List<QuickActionButton> buttons = new ArrayList<>();
		if (actions.isPushVisible()) {
			buttons.add(button_push);
		}
		if (actions.isExportVisible()) {
			buttons.add(button_export);
		}
		if (actions.isCalendarVisible()) {
			buttons.add(button_calendar);
		}
		if (actions.isMapVisible()) {
			buttons.add(button_map);
		}
		if (actions.isNavigateVisible()) {
			buttons.add(button_navi);
		}
		if (actions.isWearVisible()) {
			buttons.add(button_wear);
		}
		if (actions.isSaveVisible()) {
			buttons.add(button_save);
		}
		if (actions.isTicketsVisible()) {
			buttons.add(button_tickets);
		}
		return buttons;
	}


	/**
	 * Shows the dividers between the visible buttons and wraps them into two lines
	 * if there are more than fit into one line.
	 *
	 * @param qabs visible buttons
     */
	private void updateDividers(List<QuickActionButton> qabs) {
		// add every divider
		for(QuickActionButton qab: qabs){
			// Every call first restores all dividers and clears any earlier line break, so a wrap
			// from a previous update does not persist.
			qab.setHorizontalDivider(true); qab.setVerticalDivider(true);
			LayoutParams lps = (LayoutParams) qab.getLayoutParams();
			// Layout params are set again only when a break was actually cleared.
			if (lps.wrapBefore) {
				lps.wrapBefore = false;
				qab.setLayoutParams(lps);
			}
		}
		int buttonCount = qabs.size();
		// Everything fits in one line, so no button needs a horizontal divider.
		if(buttonCount <= maxItemsInLine) {
			for (QuickActionButton qab : qabs) {
				qab.setHorizontalDivider(false);
			}
		} else{
			// Split points: 5 buttons give 2+3, 6 give 3+3, 7 give 4+3, 8 give 4+4. Other counts
			// above the limit get no explicit break here.
			switch(buttonCount) {
				case 5:
					wrapLineAt(qabs, 2);
					break;
				case 6:
					wrapLineAt(qabs, 3);
					break;
				case 7:
					wrapLineAt(qabs, 4);
					break;
				case 8:
					wrapLineAt(qabs, 4);
					break;
			}
		}
		if(qabs.size() > 0) {
			// The last visible button never shows a vertical divider.
			qabs.get(buttonCount - 1).setVerticalDivider(false);
		}
	}

	/**
	 * Starts a new line at the given button.
	 *
	 * @param buttons visible buttons
	 * @param pos index of the first button of the new line
     */
	private void wrapLineAt(List<QuickActionButton> buttons, int pos){
		// pos must be at least 1 and below the list size. The button at pos starts the new line.
		QuickActionButton qab = buttons.get(pos);
		LayoutParams newLPs = (LayoutParams) qab.getLayoutParams();
		newLPs.wrapBefore = true;
		qab.setLayoutParams(newLPs);

		//remove dividers from separated buttons
		buttons.get(pos - 1).setVerticalDivider(false);
		// Buttons on the second line lose their horizontal divider; only the first line keeps it.
		for(int i = pos; i < buttons.size(); i++){
			QuickActionButton button = buttons.get(i);
			button.setHorizontalDivider(false);
		}
	}

	public void setPushButtonState(boolean alarmActive) {
		if (button_push != null) {
			// The selected state marks an active alarm; isPushSubscribed reads it back.
			button_push.setSelected(alarmActive);
		}
	}

	/**
	 * Whether the push button shows an active subscription.
	 */
	public boolean isPushSubscribed() {
		// False when the layout has no push button.
		return button_push != null && button_push.isSelected();
	}

	public void setPushButtonInSections(boolean inSections) {
		if (button_push != null) {
			// This and setPushButtonUnavailable set the same icon, so the last call wins;
			// setPushButtonUnavailable(false) restores the plain push icon.
			button_push.setImageDrawable(inSections ? R.drawable.haf_quickaction_section_push : R.drawable.haf_quickaction_push);
		}
	}

	public void setPushButtonUnavailable(boolean unavailable) {
		// Stored even when no push button exists, so isPushUnavailable still reports it.
		pushIsUnavailable = unavailable;
		if (button_push != null) {
			button_push.setImageDrawable(unavailable ? R.drawable.haf_quickaction_push_unavailable : R.drawable.haf_quickaction_push);
		}
	}

	public boolean isPushUnavailable() {
		return pushIsUnavailable;
	}

	public void setMapButtonEnabled(boolean enabled) {
		if (button_map != null) {
			// A disabled map button stays visible; visibility is set only by updateButtons.
			button_map.setEnabled(enabled);
		}
	}

	public void setSaveButtonState(boolean state) {
		if (button_save != null) {
			button_save.setSelected(state);
		}
	}

	public void setNavigateButtonState(boolean state) {
		if (button_navi != null) {
			button_navi.setSelected(state);
		}
	}

}
