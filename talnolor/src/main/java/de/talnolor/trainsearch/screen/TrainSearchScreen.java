/*
 * Result screen of a train search. startSearch builds a request through SearchFactory, records
 * whether it runs offline and starts it with a ResultsListener that calls back into this screen.
 * Results, errors and the loading state arrive through showResults, showError and setLoading,
 * which post tasks with runOnUiThread so that the adapter and views change on the UI thread. The
 * fields results, resultAdapter, offline and offlineView are package-visible and shared with those
 * tasks and listeners. A tapped row, or a single result when instant details are on, opens through
 * openJourney in a ScreenContainer.
 */
package de.talnolor.trainsearch.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Journey;
import de.talnolor.data.Journey2;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.trainsearch.OfflineTrainSearchRequest;
import de.talnolor.data.request.trainsearch.SearchFactory;
import de.talnolor.data.request.trainsearch.TrainSearchParams;
import de.talnolor.data.request.trainsearch.TrainSearchRequest;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.trainsearch.JourneyResultAdapter;
import de.talnolor.ui.lookup.ScreenContainer;
import de.talnolor.utils.ActionPage;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Ergebnisliste einer Zugsuche
 *
 */
public class TrainSearchScreen extends TalnolorFragment {

	/**
	 * Filled in setResumed from the request's train code.
	 */
	private TextView headerView;
	/**
	 * Shows either the results or one placeholder row that holds a progress or message state.
	 */
	JourneyResultAdapter resultAdapter;
	/**
	 * Replaced by ResultsListener.onResults and pushed into the adapter by ShowResultsTask; it
	 * starts empty.
	 */
	List<Journey2> results;
	View offlineView;
	/**
	 * True only when the started request is an OfflineTrainSearchRequest that reports itself as
	 * offline.
	 */
	boolean offline;
	
	/**
	 * Set by startSearch; setResumed reads its train code and depends on it being set.
	 */
	private TrainSearchParams request;
	private ResultsListener resultsListener;
	
	/**
	 * Screen the search was started from; it is used as the parent when a single result is opened
	 * automatically.
	 */
	final TalnolorFragment parent;

	public TrainSearchScreen(AppEnvironment context, TalnolorFragment parent) {
		super(context);
		this.parent = parent;
		
		setMenuListener(new ActionPage(context, this, parent));
		setTitle(context.getContext().getResources().getString(R.string.haf_nav_title_trainsearch));
		
		resultsListener = new ResultsListener(this);
		resultAdapter = new JourneyResultAdapter(context);
		// Starts as an empty list so that results.size() works before any response arrives.
		results = new ArrayList<Journey2>(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.haf_screen_train_search_overview, container, false);
		ListView resultList = (ListView) v.findViewById(R.id.list_train_search_result);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(new JourneyClickListener(this));
		
		headerView = (TextView) v.findViewById(R.id.header_trainsearch_overview);
		offlineView = v.findViewById(R.id.text_offline);
		
		// Applies the current flag; ShowResultsTask sets the visibility again when results arrive.
		ViewUtils.setVisible(offlineView, offline);
		return v;
	}
	
	public void startSearch(TrainSearchParams params, boolean offline) {
		this.request = params;
		
		TrainSearchRequest searchRequest = SearchFactory.create(getContext(), params);
		// Reset before each search so the state of a previous offline run does not carry over.
		this.offline = false;
		
		if (searchRequest instanceof OfflineTrainSearchRequest) {
			// Availability is checked for the mode that was requested.
			RequestError check = ((OfflineTrainSearchRequest) searchRequest).checkAvailability(offline);
			
			// Hinweis, wenn online nicht möglich ist, die Offline-Suche aber schon
			if (!offline && check.getErrorCode() == ErrorCode.DEVICE_OFFLINE && ((OfflineTrainSearchRequest) searchRequest).checkAvailability(true).isOk()) {
				String offlineHint = getContext().getResources().getString(R.string.haf_offline_fallback_hint);
				talnolorContext.getApp().showMessage(offlineHint, false);
			}
			
			// Only offline-capable requests update the flag; for other request types it stays
			// false.
			this.offline = ((OfflineTrainSearchRequest) searchRequest).isOffline();
		}
		
		// The listener is set before start(), and ResultsListener routes every outcome back to
		// this screen.
		searchRequest.setListener(resultsListener);
		searchRequest.start();
		// The loading state is cleared again by onComplete, onCancel and ShowErrorTask.
		setLoading(true);
	}
	
	@Override
	public void setResumed() {
		// The header is built from the stored request, so startSearch must have run before the
		// screen resumes.
		headerView.setText(getContext().getResources().getString(R.string.haf_trainsearch_overview_header) + " \"" + request.getTrainCode() + "\"");
	}
	
	/**
	 * Adapter and views change only inside tasks posted through runOnUiThread.
	 */
	final void showResults() {
		runOnUiThread(new ShowResultsTask(this));
	}
	
	void showError(String error) { 
		runOnUiThread(new ShowErrorTask(this, error));
	}
	
	/**
	 * synchronized covers only the posting of the task; the visible change happens later on the UI
	 * thread.
	 */
	synchronized void setLoading(boolean isLoading) {
		runOnUiThread(new SetLoadingTask(this, isLoading));
	}
	
	/**
	 * Shows the journey in a ScreenContainer under the given parent, with this screen as caller
	 * and the given request code: 7 from a tap and 9 for the automatic open.
	 */
	final void openJourney(Journey journey, TalnolorFragment parent, int requestCode) {
		ScreenContainer container = new ScreenContainer(talnolorContext, parent, journey, null);
		talnolorContext.getApp().showScreen(container, this, requestCode);
	}
}
