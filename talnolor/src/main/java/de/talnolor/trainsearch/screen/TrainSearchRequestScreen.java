/*
 * Form screen for searching a train by its number, with optional start stop, date, time and
 * country filter. The constructor reads from AppConfig which optional sections are shown and
 * builds a default TrainSearchParams. onCreateView inflates the layout once and reuses it, then
 * binds the package's listener classes. Those listeners write into the shared request and call
 * updateView to mirror it back into the widgets. startSearch checks that a train code is present,
 * then runs a StationResolver on a new thread, whose SearchCallback either shows a validation
 * message or opens TrainSearchScreen with the resolved parameters.
 */
package de.talnolor.trainsearch.screen;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.StationResolver;
import de.talnolor.data.request.trainsearch.TrainSearchParams;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.input.datetime.DateTimeController;
import de.talnolor.input.datetime.DateTimeViewController;
import de.talnolor.ui.lookup.PlannerScreen;
import de.talnolor.ui.view.OnlineOfflineSearchButton;
import de.talnolor.utils.ActionPage;
import de.talnolor.utils.ViewUtils;

/**
 * Maske zum Suchen einer Zugnummer
 *
 */
public class TrainSearchRequestScreen extends TalnolorFragment implements PlannerScreen {

	/**
	 * Created in onCreateView and recreated by setRequest once the layout exists; it is null
	 * before the first onCreateView, which updateView checks for.
	 */
	DateTimeController requestController;
	
	private TextView timeButton, dateButton;
	/**
	 * Package-visible so the toggle listeners can read their checked state.
	 */
	CheckBox timeCheckBox, dateCheckBox, countryCheckBox;
	
	/**
	 * Config flags for the optional date and time sections; TimeNowClickListener also reads them
	 * to decide which any-flags to clear.
	 */
	boolean dateVisible, timeVisible;
	/**
	 * Holds the configured filter only when it is non-empty and the country section is enabled,
	 * and null otherwise; null hides the country checkbox and the date/time separator.
	 */
	String uicFilter;
	
	/**
	 * The single request object that all listeners change; setRequest replaces it as a whole.
	 */
	TrainSearchParams request;
	
	/**
	 * Inflated once and kept across onCreateView calls so widgets and their state survive.
	 */
	private ViewGroup rootView = null;
	private OnlineOfflineSearchButton searchButton;
	private TextWatcher inputWatcher;
	
	private TextView startInput, stopInput;
	private ImageButton clearStopButton;
	
	private TextView timeNowButton;
	/**
	 * When set, the train number field gets a numeric keyboard.
	 */
	private boolean numbersOnly;
	private boolean stopVisible;

	public TrainSearchRequestScreen(AppEnvironment context, TalnolorFragment parent) {
		super(context);
		
		setMenuListener(new ActionPage(context, this, parent));
		setTitle(context.getContext().getResources().getString(R.string.haf_nav_title_trainsearch));
		
		stopVisible = AppConfig.getInstance().getBoolean("TRAINSEARCH_STOP_VISIBLE", false);
		dateVisible = AppConfig.getInstance().getBoolean("TRAINSEARCH_DATE_VISIBLE", false);
		timeVisible = AppConfig.getInstance().getBoolean("TRAINSEARCH_TIME_VISIBLE", false);
		
		uicFilter = AppConfig.getInstance().getString("TRAINSEARCH_UIC_FILTER", "");
		// An empty configured filter, or the country section switched off, leaves uicFilter null.
		if (uicFilter.length() == 0 || ! AppConfig.getInstance().getBoolean("TRAINSEARCH_COUNTRY_VISIBLE", false)) uicFilter = null;
		
		numbersOnly = AppConfig.getInstance().getBoolean("TRAINSEARCH_NAME_ACCEPT_ONLY_NUMBERS", false);
		
		// The request must exist before onCreateView, which hands it to the
		// DateTimeViewController.
		createRequest();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The first call inflates the layout and looks up widgets; later calls reuse rootView as
		// it is.
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_trainsearch_request, container, false);

			startInput = ((TextView) rootView.findViewById(R.id.trainsearch_input_start));
			// Numeric input with sign and decimal flags, applied only when the field exists in the
			// layout.
			if (numbersOnly && startInput != null)
			{
				startInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}
			
			stopInput = (TextView) rootView.findViewById(R.id.trainsearch_input_stop);
			clearStopButton = (ImageButton) rootView.findViewById(R.id.trainsearch_button_clear_stop);
			
			ViewUtils.setVisible(rootView.findViewById(R.id.trainsearch_layout_stop), stopVisible);
			
			dateCheckBox = (CheckBox) rootView.findViewById(R.id.trainsearch_checkbox_date);
			dateButton = (TextView) rootView.findViewById(R.id.button_date);
			ViewUtils.setVisible(rootView.findViewById(R.id.trainsearch_layout_date), dateVisible);
			
			timeCheckBox = (CheckBox) rootView.findViewById(R.id.trainsearch_checkbox_time);
			timeButton = (TextView) rootView.findViewById(R.id.button_time);
			ViewUtils.setVisible(rootView.findViewById(R.id.trainsearch_layout_time), timeVisible);
			
			timeNowButton = (TextView) rootView.findViewById(R.id.trainsearch_button_time_now);
			// The now button is shown only when both the date and the time sections are visible.
			ViewUtils.setVisible(rootView.findViewById(R.id.trainsearch_button_time_now), dateVisible && timeVisible);
			
			// Example: date visible, time hidden and a filter set make the separator visible; with
			// no filter it stays hidden.
			ViewUtils.setVisible(rootView.findViewById(R.id.trainsearch_separator_date_time), (dateVisible || timeVisible) && uicFilter != null);
			
			countryCheckBox = (CheckBox) rootView.findViewById(R.id.trainsearch_checkbox_country);
			ViewUtils.setVisible(countryCheckBox, uicFilter != null);
			
			searchButton = (OnlineOfflineSearchButton) rootView.findViewById(R.id.trainsearch_button_search);
			
			// Binds the date and time buttons to the current request, so it must follow the widget
			// lookups.
			requestController = new DateTimeViewController(talnolorContext, this, request);
		} else {
			// A reused root view may still be attached to its previous container, and Android
			// rejects adding a view that already has a parent, so it is detached first.
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}
		
		// Listeners are bound on every call, including when the root view is reused.
		bindListeners();
		return rootView;
	}
	
	private void createRequest() {
		request = new TrainSearchParams();
		// Defaults: anyDate false and anyTime true, so the date checkbox starts checked
		// and the time checkbox unchecked.
		request.setRequestTime(new DateTime());
		request.setAnyDate(false);
		request.setAnyTime(true);
	}

	final void updateView() {
		// setText also notifies the text watcher attached to this field.
		startInput.setText(request.getTrainCode());
		
		// The date checkbox shows the inverse of isAnyDate, and the time checkbox the inverse
		// of isAnyTime.
		dateCheckBox.setChecked(! request.isAnyDate());
		timeCheckBox.setChecked(! request.isAnyTime());
		
		// Example: the defaults anyDate false and anyTime true leave the date button enabled and
		// the time button disabled.
		if (dateButton != null) dateButton.setEnabled(dateCheckBox.isChecked());
		if (timeButton != null) timeButton.setEnabled(timeCheckBox.isChecked());
		
		// requestController stays null until the first onCreateView.
		if (requestController != null && request.getRequestTime() != null) {
			requestController.update();
		}
		
		if (stopInput != null) stopInput.setText(request.getStartLocation() != null ? request.getStartLocation().getName() : "");
		// Checked only when a country filter exists and the request carries a via name, as set by
		// CountryToggleListener.
		if (countryCheckBox != null) countryCheckBox.setChecked(uicFilter != null && request.getViaName() != null);
	}

	@Override
	public View createContentView() {
		return rootView;
	}

	@Override
	public void setResumed() {
		super.setResumed();
		// Refreshes the widgets from the request on every resume, for example after returning from
		// the stop picker.
		updateView();
	}

	public void startSearch(boolean offline) {
		// getParams just returns request, so params and the getParams() call below refer to the
		// same object.
		TrainSearchParams params = getParams();
		
		// An empty train code stops here with the incomplete-input message, and no request is
		// started.
		if (params.getTrainCode().length() > 0) {
			StationResolver resolver = new StationResolver(talnolorContext, getParams(), new SearchCallback(this, offline), 
				this, talnolorContext.getApp().getRequestHandler());
			// Station resolution runs off the UI thread, and its outcome reaches SearchCallback.
			new Thread(resolver).start();
		} else {
			talnolorContext.getApp().showMessage(getContext().getString(R.string.haf_incomplete_input), true);
		}
	}

	public TrainSearchParams getParams() {
		return request;
	}

	/**
	 * Before onCreateView only the field is replaced, and onCreateView later builds the controller
	 * from it; afterwards the controller is rebuilt so its buttons act on the new request.
	 */
	public void setRequest(@NonNull TrainSearchParams params) {
		this.request = params;
		if (rootView != null) {
			requestController = new DateTimeViewController(talnolorContext, this, request);
			updateView();
		}
	}

	/**
	 * Each listener receives this screen and acts on its shared fields. Optional widgets missing
	 * from the layout are skipped, but startInput is used without a check.
	 */
	private void bindListeners() {
		// Zugnummer
		if (inputWatcher == null) inputWatcher = new TrainCodeWatcher(this);	
		startInput.addTextChangedListener(inputWatcher);
		
		// Starthaltestelle
		if (stopInput != null) stopInput.setOnClickListener(new StopPickClickListener(this));
		if (clearStopButton != null) clearStopButton.setOnClickListener(new ClearStopClickListener(this));
		
		// Checkboxen für Datum und Uhrzeit
		if (dateCheckBox != null) dateCheckBox.setOnClickListener(new DateToggleListener(this));
		if (timeCheckBox != null) timeCheckBox.setOnClickListener(new TimeToggleListener(this));
		if (timeNowButton != null) timeNowButton.setOnClickListener(new TimeNowClickListener(this));
		if (countryCheckBox != null) countryCheckBox.setOnClickListener(new CountryToggleListener(this));
		
		// SearchButton
		if (searchButton != null) searchButton.setOnSearchListener(new SearchButtonListener(this));
	}
}
