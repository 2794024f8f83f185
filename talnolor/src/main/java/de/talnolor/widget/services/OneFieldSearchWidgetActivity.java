/*
 * Runs a single-field station search screen. Typed or spoken text goes to the suggest adapter, and
 * the adapter's change callback comes back through AdapterChangeObserver into handleResults. One
 * match opens the main app directly, several matches show a list, and none shows an error toast.
 * The input row is inflated separately and placed in the action bar on resume. A location session
 * is acquired in onCreate and released in onDestroy. Location requests and the adapter observer
 * are both active only between onResume and onPause, so result callbacks are handled only while
 * the screen is resumed.
 */
package de.talnolor.widget.services;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import de.talnolor.android.R;
import de.talnolor.app.dialog.LocationDialogHelper;
import de.talnolor.e.criteria.DefaultCriteria;
import de.talnolor.geo.LocationService;
import de.talnolor.geo.LocationServiceProvider;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.InterAppLinks;
import de.talnolor.widget.utils.StationSuggestAdapter;

import java.util.ArrayList;

public class OneFieldSearchWidgetActivity extends AppCompatActivity {
    /**
     * Also read by ResultItemClickListener, which opens the result at the tapped position.
     */
    StationSuggestAdapter adapter;
    /**
     * Package-visible so the listeners can read, clear and unfocus it; it stays null if the input
     * layout has no such view.
     */
    EditText searchField;
    private View placeholderView;
    private View progressView;
    private ListView resultList;
    private View micButton;
    private View deleteButton;
    private View inputView;

    /**
     * True when some installed activity handles speech recognition; it decides whether the mic
     * button may show.
     */
    private boolean speechAvailable;
    private LocationService trackingSession;
    private LocationDialogHelper trackingHelper = new LocationDialogHelper(this);
    /**
     * Registered on the adapter in onResume and removed in onPause.
     */
    private DataSetObserver resultObserver = new AdapterChangeObserver(this);
    /**
     * Handle returned by acquire in onCreate and handed back to release in onDestroy.
     */
    private int sessionId;

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.haf_widget_onefieldsearch_screen);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        adapter = new StationSuggestAdapter(this);
        // Inflated without a parent because attachActionBarView later installs it as the action
        // bar's custom view.
        inputView = LayoutInflater.from(this).inflate(R.layout.haf_widget_onefieldsearch_input, null);

        searchField = (EditText) inputView.findViewById(R.id.haf_widget_edittext_onefieldsearch);
        if (searchField != null) {
            searchField.setOnEditorActionListener(new EditorActionListener(this));
            searchField.addTextChangedListener(new SearchTextWatcher(this));
        }

        micButton = inputView.findViewById(R.id.haf_widget_onefieldsearch_micro);
        if (micButton != null) {
            micButton.setOnClickListener(new MicClickListener(this));
        }

        deleteButton = inputView.findViewById(R.id.haf_widget_button_onefieldsearch_delete);
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new DeleteClickListener(this));
        }

        placeholderView = findViewById(R.id.haf_widget_placeholder_onefieldsearch);
        progressView = findViewById(R.id.haf_widget_progressbar_onefieldsearch);
        resultList = (ListView) findViewById(R.id.haf_widget_resultlist_onefieldsearch);
        if (resultList != null) {
            resultList.setOnItemClickListener(new ResultItemClickListener(this));
        }

        speechAvailable = (getPackageManager().resolveActivity(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0) != null);

        // Starts in the idle state: placeholder shown, no progress view, no list.
        updateVisibility(true, false, false, null);
        updateButtonVisibility();

        trackingSession = LocationServiceProvider.get(this);
        sessionId = trackingSession.acquire();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        trackingSession.release(sessionId);
    }

    @Override
    protected void onResume() {
        // Runs on every resume; it does nothing once the input view is already the action bar's
        // custom view.
        attachActionBarView();

        Intent startIntent = getIntent();
        if (startIntent != null) {
            // A launch intent carrying speech results, as sent by the widget's mic button, is
            // handled once; clearing it stops a later resume from repeating the same search.
            handleSpeechResult(startIntent);
            setIntent(null);
        }

        super.onResume();

        adapter.registerDataSetObserver(resultObserver);

        // Updates are requested only when location permissions are granted; onPause stops them
        // under the same check.
        if (trackingHelper.hasPermissions()) {
            trackingSession.startRequest(DefaultCriteria.getDefault());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.unregisterDataSetObserver(resultObserver);
        if (trackingSession != null && trackingHelper.hasPermissions()) {
            trackingSession.stopRequest(DefaultCriteria.getDefault());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 96 is treated as speech input; cancelled or
        // other results are ignored.
        if (resultCode == RESULT_OK && requestCode == 96) {
            handleSpeechResult(data);
        }
    }

    private void attachActionBarView() {
        ActionBar actionBar = getSupportActionBar();
        // The identity check avoids re-adding the view on every resume. A view can have only one
        // parent, so it is first removed from whatever group still holds it.
        if (actionBar != null && actionBar.getCustomView() != inputView) {
            if (inputView.getParent() != null) {
                ((ViewGroup) inputView.getParent()).removeView(inputView);
            }
            actionBar.setCustomView(inputView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    private void handleSpeechResult(Intent intent) {
        // An intent without results, such as a plain launch from the widget bar, leaves the screen
        // untouched; otherwise only the first, top-ranked match is used.
        ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (matches != null && !matches.isEmpty()) {
            String name = matches.get(0);
            if (searchField != null) {
                searchField.setText(name);
            }
            startSearch(name);
        }
    }

    void startSearch(String name) {
        // Only the progress view shows until the adapter reports back through handleResults.
        updateVisibility(false, true, false, null);
        adapter.scheduleSearch(name);
    }

    /**
     * Called on each adapter change. With 1 result it resets to the placeholder and opens the main
     * app on that result; with 3 it shows the list bound to the adapter; with 0 it resets and
     * shows a toast.
     */
    final void handleResults() {
        int count = adapter.getResults().size();
        if (count == 1) {
            updateVisibility(true, false, false, null);
            String uri = InterAppLinks.buildRequestUrl(this, adapter.getResults().get(0));
            InterAppLinks.openUriInApp(this, getApplicationInfo().packageName,
                    "de.talnolor.main.TalnolorApp", uri);
        } else if (count > 1) {
            updateVisibility(false, false, true, adapter);
        } else {
            updateVisibility(true, false, false, null);
            // With no results, the message depends on connectivity, so an offline device gets its
            // own error text.
            if (AppHelper.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.haf_error_code_REQUEST_SEARCHMODE_IMPOSSIBLE, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.haf_error_code_DEVICE_OFFLINE, Toast.LENGTH_LONG).show();
            }
        }
    }

    final void updateButtonVisibility() {
        // True only when the field exists and holds at least one character.
        boolean hasText = !(searchField == null || TextUtils.isEmpty(searchField.getText()));

        if (deleteButton != null) {
            deleteButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        }

        if (micButton != null) {
            // Delete and mic share the input row: with text only delete shows, and without text
            // the mic shows if speech recognition is available.
            micButton.setVisibility((!hasText && speechAvailable) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each view is switched independently and a missing view is skipped. The adapter parameter
     * shadows the field; the list gets it only when results is true and is otherwise detached.
     */
    final void updateVisibility(boolean placeholder, boolean progress, boolean results, ListAdapter adapter) {
        if (placeholderView != null) {
            placeholderView.setVisibility(placeholder ? View.VISIBLE : View.GONE);
        }

        if (progressView != null) {
            progressView.setVisibility(progress ? View.VISIBLE : View.GONE);
        }

        if (resultList != null) {
            resultList.setVisibility(results ? View.VISIBLE : View.GONE);
            resultList.setAdapter(results && adapter != null ? adapter : null);
        }
    }
}
