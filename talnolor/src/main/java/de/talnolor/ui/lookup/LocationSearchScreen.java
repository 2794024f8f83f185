/*
 * Lets the user search for a location and passes the chosen one to an AddressPickCallback together
 * with the caller's result code. The screen runs either embedded, with the input placed on screen
 * or in the action bar, or as a dialog whose custom title holds the input; both paths share
 * inflateRoot and setupInputViews. Setters configure the adapter and the query and return the
 * screen for chaining. On resume it refilters the list, focuses the input, may request the current
 * position and may ask once for location permission. Result handling chooses between saving to
 * favorites, asking for details in a selection screen, or returning at once.
 */
package de.talnolor.ui.lookup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import de.talnolor.android.LocationSearchAdapter;
import de.talnolor.android.R;
import de.talnolor.android.StationFinder;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.app.AppSettings;
import de.talnolor.app.permission.LocationDialogHelper;
import de.talnolor.app.permission.LocationRationaleProvider;
import de.talnolor.app.permission.LocationRequestTask;
import de.talnolor.app.permission.PermissionHelper;
import de.talnolor.currentposition.LifecycleListener;
import de.talnolor.currentposition.permission.LocationPermissionChecker;
import de.talnolor.currentposition.task.CurrentPositionTask;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.input.location.AddressPickCallback;
import de.talnolor.geo.LocationServiceProvider;
import de.talnolor.e.criteria.LocationCriteria;
import de.talnolor.maps.screen.MapScreenExtras;
import de.talnolor.net.service.HciConfig;
import de.talnolor.storage.AppStorage;
import de.talnolor.storage.Preferences;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.dialog.DialogBuilderHelper;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.JourneyRevitalizer;
import de.talnolor.utils.LocationUtil;

public class LocationSearchScreen extends TalnolorFragment
{
	LocationSearchAdapter stationAdapter;
	/**
	 * Applied once by applyPendingInput when the input views are built, then reset to null.
	 */
	String pendingInput;
	String pendingTitle;
	ViewGroup rootView;
	boolean autoFocus;
	boolean doneAction = false;
	/**
	 * Passed to setInitialQuery along with pendingInput; the constructor sets it to true.
	 */
	boolean pendingShowAll;

	/**
	 * Starts true and is turned off by clearAndFilterList before pending input is applied.
	 */
	boolean filterEnabled = true;

	EditText inputEdit;
	ProgressBar loadingBar;
	ImageButton clearButton;
	ImageButton voiceButton;
	AddressPickCallback resultListener;
	/**
	 * Passed unchanged to resultListener.onLocationPicked and to the LocationListScreen opened
	 * from here.
	 */
	int resultCode;

	/**
	 * True only outside compact mode when the configuration asks for input in the app bar; decides
	 * where the input layout is placed.
	 */
	private boolean hasAppBar;
	/**
	 * Set only by onCreateDialog; once set, onCreateView returns no view.
	 */
	private AlertDialog dialog;
	/**
	 * The detached input layout shown in the action bar; it stays null unless hasAppBar is true.
	 */
	private ViewGroup appBarView;
	/**
	 * Copied from AppHelper.tabletMode at construction.
	 */
	private boolean compactMode;

	AppEnvironment app;

	private Context context;

	public LocationSearchScreen(AppEnvironment app, final TalnolorFragment parent, AddressPickCallback listener, int resultCode) {
		super(app);
		this.pendingShowAll = true;
		this.app = app;
		this.context = this.app.getContext();
		this.resultListener = listener;
		this.resultCode = resultCode;
		setHostFragment(parent);
		// The adapter must exist before any setter runs, since setFilterIds and the other adapter
		// setters forward to it.
		setupAdapter();
		// Compact mode must be known before initAppBar and resetTitle, which both read it.
		initCompactMode();
		initAppBar();
		resetTitle();
	}

	private void setHostFragment(final TalnolorFragment parent) {
		setMenuListener(new LocationSearchCommands(this, parent));
	}

	private void setupAdapter() {
		this.stationAdapter = new LocationSearchAdapter(app, null, false);
		this.stationAdapter.setModeListener(new AdapterModeListener(this));
	}

	private void initAppBar() {
		this.hasAppBar = !compactMode && AppConfig.getInstance().useAppBarInput();
	}

	private void resetTitle() {
		// In compact mode the title is cleared; otherwise it is left untouched.
		if (compactMode) {
			setTitle(null);
		}
	}

	private void initCompactMode() {
		this.compactMode = AppHelper.tabletMode;
	}

	@Override
	public boolean shouldHideTitle() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater li, ViewGroup group, Bundle savedInstance) {
		// In dialog mode the dialog supplies the content, so no view is returned here.
		if (dialog != null) {
			return null;
		}
		// The root is built once and reused on later view creations.
		if (rootView == null) {
			inflateRoot(li, group);
			inflateInput(li);
		} else {
			// A view can have only one parent, so a reused root is detached from the old one
			// before being returned again.
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}
		return rootView;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The root is inflated without a parent; the input views are built inside the dialog title
		// by createDialogTitle rather than through the on-screen stub, so inflateInput is not
		// called.
		inflateRoot(LayoutInflater.from(context), null);
		rootView.setMinimumHeight(Integer.MAX_VALUE);
		dialog = new AlertDialog.Builder(context)
				.setView(rootView)
				.setCustomTitle(createDialogTitle())
				.setOnKeyListener(new OnlineMode(this))
				.create();
		return dialog;
	}

	private void inflateRoot(LayoutInflater li, ViewGroup group) {
		rootView = (ViewGroup) li.inflate(R.layout.haf_screen_location_search, group, false);
		setupResultList();
		findLoadingBar();
	}

	private void setupResultList() {
		ListView resultList = (ListView) rootView.findViewById(R.id.list_location_results);
		resultList.setAdapter(stationAdapter);
		if (!app.getContext().getResources().getBoolean(R.bool.haf_dividers_enabled)) {
			resultList.setDivider(null);
		}
		resultList.setOnTouchListener(new ResourceImageGetter(this));
		resultList.setOnItemClickListener(new ResultClickListener(this));
	}

	private void inflateInput(LayoutInflater li) {
		ViewGroup view = inflateAppBarInput(li);
		setupInputViews(view);
	}

	/**
	 * Order matters: the text field stub is inflated before the field is looked up, the field must
	 * exist before IME options and pending input touch it, and buttons come last.
	 */
	private void setupInputViews(ViewGroup inputView) {
		setupEditTextStub(inputView);
		setupEditText(inputView);
		updateImeOptions();
		applyPendingInput();
		setupButtons(inputView);
	}

	@SuppressLint("InflateParams")
	private ViewGroup inflateAppBarInput(LayoutInflater li) {
		// Without an app bar the input layout fills the stub inside the root, and the root is
		// returned so the following lookups search the whole screen; with an app bar it is
		// inflated detached and onStart later places it in the action bar.
		if (!hasAppBar) {
			ViewStub stubInput = (ViewStub) rootView.findViewById(R.id.stub_location_input);
			stubInput.setLayoutResource(R.layout.haf_screen_location_search_input);
			stubInput.inflate();
			return rootView;
		} else {
			appBarView = (ViewGroup) li.inflate(R.layout.haf_screen_location_search_input, null);
			return appBarView;
		}
	}

	private void setupEditTextStub(ViewGroup inputView) {
		ViewStub stubEditText = (ViewStub) inputView.findViewById(R.id.stub_location_edittext);
		// The app bar variant of the text field is used in compact mode or with an app bar, the
		// on-screen variant otherwise.
		int layoutRes = compactMode || hasAppBar ? R.layout.haf_screen_location_search_edittext_appbar : R.layout.haf_screen_location_search_edittext_onscreen;
		stubEditText.setLayoutResource(layoutRes);
		stubEditText.inflate();
	}

	private void setupEditText(ViewGroup inputView) {
		inputEdit = (EditText) inputView.findViewById(R.id.input_location_name);
		inputEdit.addTextChangedListener(new FilterTextWatcher(this));
		inputEdit.addTextChangedListener(new InputTextWatcher(this));
		inputEdit.setOnEditorActionListener(new InputEditorActionListener(this));
	}

	private void updateImeOptions() {
		// Does nothing before the field exists; setupInputViews calls it again once the field is
		// there.
		if (inputEdit != null) {
			inputEdit.setImeOptions(doneAction ? EditorInfo.IME_ACTION_GO : EditorInfo.IME_ACTION_SEARCH);
		}
	}

	private void applyPendingInput() {
		if (pendingInput != null) {
			clearAndFilterList();
			setInitialQuery(pendingInput, pendingShowAll);
		}
		if (pendingTitle != null) {
			setQueryText(pendingTitle);
		}
		// Cleared after use so a later rebuild of the input views does not apply them again.
		pendingInput = null;
		pendingTitle = null;
	}

	private void clearAndFilterList() {
		// filterEnabled is turned off before the empty filter runs, and the PendingInputWatcher is
		// added to the field, which must already exist.
		this.filterEnabled = false;
		stationAdapter.getFilter().filter("");
		inputEdit.addTextChangedListener(new PendingInputWatcher(this));
	}

	private void setupButtons(ViewGroup inputView) {
		clearButton = (ImageButton) inputView.findViewById(R.id.button_location_clear);
		// Both buttons are optional in the input layout variants.
		if (clearButton != null) {
			clearButton.setOnClickListener(new ClearClickListener(this));
		}
		voiceButton = (ImageButton) inputView.findViewById(R.id.button_location_voice);
		if (voiceButton != null) {
			voiceButton.setOnClickListener(new VoiceClickListener(this));
		}
	}

	private void findLoadingBar() {
		loadingBar = (ProgressBar) rootView.findViewById(R.id.progress_location_loading);
		if (loadingBar == null) {
			loadingBar = (ProgressBar) appBarView.findViewById(R.id.progress_location_loading);
		}
	}

	private ViewGroup createDialogTitle() {
		DialogBuilderHelper helper = new DialogBuilderHelper(context, this);
		// The input layout is inflated against the helper's container for its layout parameters
		// but not attached; the helper wraps it, the wrapper becomes the dialog title, and
		// setupInputViews wires the inner input.
		ViewGroup view = (ViewGroup) LayoutInflater.from(context)
				.inflate(R.layout.haf_screen_location_search_input, helper.getContainer(), false);
		ViewGroup root = helper.setContent(view).build();
		setupInputViews(view);
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();
		updateDialogWindow();
		// The app bar input is shown while the screen is started and hidden again in onStop.
		if (hasAppBar) {
			setAppBarMode(true);
		}
		loadHistory();
	}

	private void updateDialogWindow() {
		if (dialog != null) {
			Window window = dialog.getWindow();
			// lets the dialog take focus so the soft keyboard can be shown for the input field
			window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
	}

	/**
	 * Posts HistoryLoader to the UI thread; onStart calls this on every start.
	 */
	void loadHistory() {
		runOnUiThread(new HistoryLoader(this));
	}

	@Override
	public void setResumed() {
		super.setResumed();
		TrackingManager.trackScreen(getActivity(), "location-search");
		// Each of these steps reads inputEdit, so the input views must be built before the screen
		// resumes.
		clearFilterIfEmpty();
		focusInputIfEnabled();
		requestNearbyStations();
		showLocationPermissionDialog();
	}

	private void showLocationPermissionDialog() {
		Preferences prefs = AppStorage.getPreferences("locationsearchscreenstore");
		// Runs only when the store lacks the marker, the position setting is on (default true) and
		// the service version is at least 1.18, for example "1.18" or "2.0" but not "1.9".
		if (!prefs.contains("shownpermissiondialog") &&
				AppSettings.getInstance().getBoolean("LOCATION_SEARCH_WITH_POSITION", true) &&
				compareVersions("1.18", HciConfig.getVersion()) <= 0) {
			// The marker is written before the permission check, so this path runs at most once
			// per stored preferences, even when permission is already granted.
			prefs.put("shownpermissiondialog", "1");
			PermissionHelper locationDialogHelper = new LocationDialogHelper(getContext());
			// Don't ask for permission if it's already granted.
			if (!locationDialogHelper.hasPermissions()) {
				LocationRequestTask task = new LocationRequestTask(app.getApp(), app.getApp(), locationDialogHelper, new LocationRationaleProvider(getContext()), new PermissionResultCallback(this));
				task.start();
			}
		}
	}

	private void clearFilterIfEmpty() {
		// A field holding only spaces counts as empty and reruns the adapter filter with an empty
		// string.
		if (inputEdit.getText().toString().trim().length() == 0) {
			stationAdapter.getFilter().filter("");
		}
	}

	private void focusInputIfEnabled() {
		if (inputEdit.isEnabled()) {
			inputEdit.requestFocus();
			showKeyboard();
		}
	}

	void requestNearbyStations() {
		// Requests the position with a 10000 ms timeout in two cases: for the perimeter filter on
		// versions below "1.18", or for position search from "1.18" on. Both use the same version
		// comparison.
		if ((AppConfig.getInstance().getBoolean("LOCATION_SEARCH_WITH_PERIMETER_FILTER", false) && compareVersions("1.18", HciConfig.getVersion()) > 0) ||
				(compareVersions("1.18", HciConfig.getVersion()) <= 0 && AppConfig.getInstance().getBoolean("LOCATION_SEARCH_WITH_POSITION", true))) {
			// Called on every resume, so a new position request starts each time the conditions
			// hold; PositionCallback receives the result.
			LocationServiceProvider.get(app.getContext()).startRequest(new LocationCriteria(new PositionCallback(this)).setTimeout(10000L));
		}
	}

	/**
	 * Compares dot-separated versions numerically part by part and returns -1, 0 or 1; missing
	 * parts count as 0. Example: "1.18" against "1.9" compares 1 with 1, then 18 with 9, and
	 * returns 1; "1.18" against "1.18.0" returns 0.
	 */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? versionPart(x[i]) : 0;
			long q = i < y.length ? versionPart(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static long versionPart(String s) {
		// Non-digits are dropped, so "rc2" gives 2 and a part without digits such as "beta" gives
		// 0.
		String digits = s.replaceAll("\\D", "");
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}

	@Override
	public void setPaused() {
		super.setPaused();
		AppHelper.hideSoftInput(this.getContext(), rootView);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (hasAppBar) {
			setAppBarMode(false);
		}
	}

	boolean hasSpeechRecognizer() {
		// True only when voice input is enabled in the configuration and at least one installed
		// activity handles the speech recognition intent.
		return AppConfig.getInstance().isVoiceInputEnabled()
				&& !app.getApp().getPackageManager().queryIntentActivities(
						new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0)
				.isEmpty();
	}

	private void setAppBarMode(boolean showInputView) {
		ActionBar supportActionBar = app.getApp().getSupportActionBar();
		// The custom view is set only when it differs. It is detached from any old parent first.
		if (supportActionBar.getCustomView() != appBarView) {
			if (appBarView.getParent() != null) {
				((ViewGroup) appBarView.getParent()).removeView(appBarView);
			}
			supportActionBar.setCustomView(appBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		}
		// True shows the custom input and hides the title; false does the opposite, while the
		// input view stays set as the custom view.
		supportActionBar.setDisplayShowCustomEnabled(showInputView);
		supportActionBar.setDisplayShowTitleEnabled(!showInputView);
	}

	private void showKeyboard() {
		inputEdit.post(new IntentHandler(this));
	}

	boolean containsId(int pid) {
		// Without an adapter or a product class list every id is accepted; with a list, present
		// stays true once any entry equals pid, so an empty list gives false. Example: pid 4
		// against {1, 4, 8} gives true, against {1, 8} false.
		boolean present = true;
		if (stationAdapter != null && stationAdapter.getProductClasses() != null) {
			present = false;
			for (int oid : stationAdapter.getProductClasses()) {
				if (present || pid == oid) {
					present = true;
				} else {
					present = false;
				}
			}
		}
		return present;
	}

	void setLoadingState(final boolean isLoading) {
		// Callable from any thread; the update itself runs on the UI thread.
		runOnUiThread(new LoadingStateUpdater(this, isLoading));
	}

	void startOnlineSearch() {
		// The forced search is skipped when the configuration turns online station search off; it
		// is on by default.
		if (AppConfig.getInstance().getBoolean("ONLINE_SEARCH_STATION", true)) {
			stationAdapter.forceSearch();
		}
	}

	void handleResult(@NonNull Location2 location) {
		stationAdapter.setShowLoading(false);
		// A complete location that is not the current position may be refreshed and is saved to
		// favorites before being returned; a complete current position is returned directly.
		if (!location.isIncomplete() && location.getType() != LocationUtil.TYPE_CURRENT_POSITION) {
			if (resultListener instanceof StationFinder
					&& AppConfig.getInstance().getBoolean("HISTORY_EOS_UPDATE_LOCATION", true)) {
				// Refreshed only when the caller is a StationFinder and the history update setting
				// is on; a null from the refresh skips the favorite and is passed on as is.
				location = new JourneyRevitalizer().refreshLocation(location, context, true);
			}
			if (location != null) {
				FavoriteManager.add(location);
			}
		} else if (location.isIncomplete()) {
			// An incomplete location is not returned here; a selection screen opens with type 0
			// and PickResultCallback receives its outcome.
			showResultDialog(location, new PickResultCallback(this), 0);
			return;
		}
		resultListener.onLocationPicked(location, resultCode);
	}

	void runLifecycleListener() {
		LifecycleListener listener = new LifecycleListener(app, new PickResultCallback(this), 0);
		listener.start();
	}

	void requestLocationPermission() {
		LocationPermissionChecker.create(app, this, CurrentPositionTask.create(app, new PickResultCallback(this), 0)).start();
	}

	void handleSelection(@NonNull Location2 location) {
		// Opens the same selection screen as for incomplete results, but with type 2.
		showResultDialog(location, new PickResultCallback(this), 2);
	}

	void startLocationTask() {
		LocationListScreen task = new LocationListScreen(app, this, resultListener, resultCode);
		// In tablet mode the list screen is shown without a parent; otherwise this screen becomes
		// its parent.
		if (AppHelper.tabletMode) {
			app.getApp().showScreen(task, null, 7);
		} else {
			app.getApp().showScreen(task, this, 7);
		}
	}

	/**
	 * The resultListener parameter shadows the field, so the selection screen reports to the given
	 * callback, not to the caller's listener.
	 */
	private void showResultDialog(@NonNull Location2 location, AddressPickCallback resultListener, int type) {
		LocationSelectionScreen task = new LocationSelectionScreen(app, this);
		task.setLocation(location, resultListener, 0, type, "");
		app.getApp().showScreen(task, this, 7);
	}

	void startVoiceInput() {
		// The result listener is registered before the recognizer activity starts, which is
		// launched with request code 9022 and the web search language model.
		app.getApp().setActivityResultListener(new VoiceResultListener(this));
		Intent speechRecognizer = new Intent("android.speech.action.RECOGNIZE_SPEECH");
		speechRecognizer.putExtra("android.speech.extra.LANGUAGE_MODEL", "web_search");
		app.getApp().startActivityForResult(speechRecognizer, 9022);
	}

	void openMap() {
		MapScreenExtras extras = new MapScreenExtras(app, this, false, true);
		extras.setMapReadyCallback(resultListener, 100, 200, 300);
		extras.setTitle(context.getString(R.string.haf_location_search_map));
		app.getApp().showScreen(extras, this, 7);
	}

	public LocationSearchScreen setAutoFocus(boolean isAutoFocus) {
		this.autoFocus = isAutoFocus;
		return this;
	}

	/**
	 * The ids become the adapter's product classes that containsId checks against.
	 */
	public LocationSearchScreen setFilterIds(int[] ids) {
		this.stationAdapter.setProductClasses(ids);
		return this;
	}

	public LocationSearchScreen setInitialQuery(final String query, final boolean showAll) {
		// Hands the query to the UI thread through InitialQueryRunnable, so callers on any thread
		// can use it.
		runOnUiThread(new InitialQueryRunnable(this, query, showAll));
		return this;
	}

	public LocationSearchScreen setQueryText(final String query) {
		runOnUiThread(new QueryTextRunnable(this, query));
		return this;
	}

	public LocationSearchScreen setTitleRes(int resId) {
		// Resolves the string and sets it as the query text through setQueryText.
		return this.setQueryText(app.getContext().getString(resId));
	}

	public LocationSearchScreen setDoneAction(boolean doneAction) {
		// Chooses GO instead of SEARCH as the keyboard action; it applies once the field exists.
		this.doneAction = doneAction;
		updateImeOptions();
		return this;
	}

	public LocationSearchScreen setStationsOnly(boolean stationsOnly) {
		this.stationAdapter.setStationsOnly(stationsOnly);
		return this;
	}

	public LocationSearchScreen setAllowHistory(boolean allowHistory) {
		this.stationAdapter.setAllowHistory(allowHistory);
		return this;
	}

	public LocationSearchScreen setAllowStops(boolean allowStops) {
		this.stationAdapter.setAllowStops(allowStops);
		return this;
	}
}
