package de.talnolor.data.connection;

import de.talnolor.data.TalnolorDataTypes.ConnectionSortMode;
import de.talnolor.data.Message3;
import de.talnolor.data.DateTime;
import de.talnolor.data.IntentHandler;
import de.talnolor.data.ConnectionContext;
import de.talnolor.data.Connection2;
import de.talnolor.data.GroupProvider;
import de.talnolor.data.Request;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.base.ConnectionResultBase;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConnectionScoreGroup;
import de.talnolor.hci.model.HCICoreError;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCISOTContext;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;
import de.talnolor.hci.model.HCIServiceResult_SearchOnTrip;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Collects connections from trip-search, reconstruction and search-on-trip responses, along with
 * connection groups and the scroll contexts.
 */
public class ConnectionSearchResult extends ConnectionResultBase implements IntentHandler,
		Request {

	private HCIServiceError serviceError = HCIServiceError.OK;
	private HCICoreError coreError = HCICoreError.OK;
	private HCIResult result;
	private boolean hasReconstruction;

	//the context-scroll for next and previous is the scroll of the last
	//tripSearch performed. here we store the results of every tripSearch.
	private List<HCIServiceResult_GenericTripSearch> tripSearchResults;

	private List<ConnectionGroup> connectionGroups;

	/**
	 * Creates a new search result from a request and a parsed response
	 * 
	 * @param request 
	 *            the request used for the search
	 * @param result 
	 *            the parsed response for that request
	 */
	public ConnectionSearchResult(ConnectionRequest request, HCIResult result) {
		super(request);

		super.resultsComplete = false;

		this.result = result;
		hasReconstruction = false;
		tripSearchResults = new LinkedList<HCIServiceResult_GenericTripSearch>();
		connectionGroups = new ArrayList<ConnectionGroup>();

		// The first response is parsed with sot false, so its trip-search results are kept for
		// context scrolling.
		parseResult(this.result, false, super.connections);
	}

	/**
	 * Parses the results and stores them depending on their result-type and
	 * depending on whether they are sot-results or not.
	 * 
	 * @param result
	 *            the result which holds the data
	 * @param sot
	 *            whether the given data are resulting from a request which is
	 *            part of the search-on-trip "chain"
	 */
	private void parseResult(HCIResult result, boolean sot,
			List<Connection2> connections) {
		if (result != null) {
			// Overwritten on every parse, so getError reflects the most recently parsed response
			// rather than only the first.
			coreError = result.getErr();

			if (result.getSvcResL().size() > 0) {
				for (HCIServiceResultFrame frame : result.getSvcResL()) {
					// Overwritten per frame; only the last frame's service error survives.
					serviceError = frame.getErr();

					if (frame.getRes() instanceof HCIServiceResult_GenericTripSearch) {
						HCIServiceResult_GenericTripSearch tripSearch = (HCIServiceResult_GenericTripSearch) frame.getRes();

						// set calculation date and time:
						HCISOTContext hciSotCtxt = tripSearch.getSotCtxt();
						if (hciSotCtxt != null) {
							// Date from the calculation date and time of day in minutes. A later
							// frame overwrites an earlier one.
							calcDateTime = DateTime.of(
									DataConverter.parseDate(
											hciSotCtxt.getCalcDate()).getDate(),
									DataConverter.toMinutes(hciSotCtxt
											.getCalcTime()));
						}						

						addConnectionGroups(tripSearch);

						// On SoT the result should not be added to the result list
						if (!sot) {
							tripSearchResults.add(tripSearch);
						}
						for (int i = 0; i < tripSearch.getOutConL().size(); i++) {
							Connection con = new Connection(tripSearch, i);
							// Connections already present according to
							// ConnectionUtil.indexOfConnection are skipped, so scrolled pages do
							// not add duplicates.
							if (ConnectionUtil.indexOfConnection(connections,
									con) == -1) {
								connections.add(con);
							}
						}

						HCICommon common = tripSearch.getCommon();
						// Both outward and return global messages are appended to the result-level
						// messages.
						DataConverter.addMessages(super.messages,
								tripSearch.getOutGlobMsgL(), common, true, null);
						DataConverter.addMessages(super.messages,
								tripSearch.getRetGlobMsgL(), common, true, null);

					} else if (frame.getRes() instanceof HCIServiceResult_Reconstruction) {
						hasReconstruction = true;
						HCIServiceResult_Reconstruction reconstruction = (HCIServiceResult_Reconstruction) frame.getRes();

						// set calculation date and time:
						HCISOTContext hciSotCtxt = reconstruction.getSotCtxt();
						if (hciSotCtxt != null) {
							calcDateTime = DateTime.of(
									DataConverter.parseDate(
											hciSotCtxt.getCalcDate()).getDate(),
									DataConverter.toMinutes(hciSotCtxt
											.getCalcTime()));
						}
						// Added without a duplicate check. The flag set above disables scrolling
						// in both directions.
						connections.add(new Connection(reconstruction));

					}
				}
			}
			// Runs after every non-null parse, including search-on-trip parses into separate
			// lists.
			sort(ConnectionSortMode.TIME);
		}
	}
	
	/**
	 * Groups with equal keys are combined: the first one seen is kept and later ones are merged
	 * into it.
	 */
	private void addConnectionGroups(HCIServiceResult_GenericTripSearch tripSearch) {
		if(tripSearch.getOutConGrpL() != null){
			List<HCIConnectionScoreGroup> data = tripSearch.getOutConGrpL();
			for (int i = 0; i < data.size() ; ++i) {
				ConnectionGroup group = new ConnectionGroup(tripSearch, i);
				
				ConnectionGroup existing = findGroup(group.getGroupKey());
				if(existing == null) {
					connectionGroups.add(group);
				}
				else {
					existing.merge(group);
				}
			}
		}
	}
	
	private ConnectionGroup findGroup(String key) {
		for (ConnectionGroup group : this.connectionGroups) {
			if(group.getGroupKey().equals(key)) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Null and OK both answer null. Unlisted names starting with "H_" map to the ErrorCode of the
	 * same name, or to CGI_FAIL when no such constant exists. All other unlisted values map to
	 * UNKNOWN.
	 */
	private RequestError toRequestError(HCIServiceError error){
		if(error == null){
			return null;
		}
		RequestError result = null;
		switch(error){
		case OK:
			break;
		case ARRIVAL:			
		case CONTEXT:			
		case DATE_TIME:			
		case DEPARTURE:		
		case LOCATION:
		case PARAMETER:
		case P_BITFIELD:
			result = new RequestError(ErrorCode.REQUEST_INVALID, error.toString());
			break;
		case MEMORY:
			result = new RequestError(ErrorCode.CGI_MEMORY, error.toString());
			break;
		case LS_EARLY:
			result = new RequestError(ErrorCode.SOT_EARLY, error.toString());
			break;
		case LS_LATE:
			result = new RequestError(ErrorCode.SOT_LATE, error.toString());
			break;
		case FAIL:
		case NULLPTR:
		case PROBLEMS:
		case TARIFF:
		case UNDEF:
			result = new RequestError(ErrorCode.CGI_FAIL, error.toString());
			break;
		case METHOD:
			result = new RequestError(ErrorCode.REQUEST_UNSUPPORTED, error.toString());
			break;
		case NETWORK:
			result = new RequestError(ErrorCode.CGI_COMMUNICATION, error.toString());
			break;
		case SOT_BEFORE_START:
			result = new RequestError(ErrorCode.SOT_BEFORE_START, error.toString());
			break;
		case SOT_AT_DEST:
			result = new RequestError(ErrorCode.SOT_AFTER_ARRIVAL, error.toString());
			break;
		case SOT_CANCELLED:
			result = new RequestError(ErrorCode.SOT_TRAIN_CANCELLED, error.toString());
			break;
		default:		
			String name = error.name();
			if (name.startsWith("H_")){
				try{
					ErrorCode errorCode = ErrorCode.valueOf(name);				
					result = new RequestError(errorCode, error.toString());
				}catch (Exception ex){
					result = new RequestError(ErrorCode.CGI_FAIL, error.toString());
				}				
			}else{
				result = new RequestError(ErrorCode.UNKNOWN, error.toString());
			}
			break;		
		}
		return result;
	}

	/**
	 * Adds an sot-result to the internal result and makes it accessible to the
	 * consumer
	 * 
	 * @param result
	 *            the result to add
	 * @param forward
	 *            whether the context is a forward-context
	 */
	public void addTripSearchResult(HCIResult result, boolean forward) {
		// Connections join the main list. The result must be non-null, and its first frame must
		// hold an HCIServiceResult_TripSearch, or the cast throws ClassCastException.
		parseResult(result, true, super.connections);

		// store the context for later context-scroll requests
		if (forward) {
			// Forward results are appended and backward ones inserted at the front. The list thus
			// runs from the earliest backward context to the latest forward context.
			tripSearchResults
					.add((HCIServiceResult_TripSearch) result.getSvcResL()
							.get(0).getRes());
		} else {
			tripSearchResults
					.add(0, (HCIServiceResult_TripSearch) result.getSvcResL()
							.get(0).getRes());
		}
	}

	/** The result of a search for the first connection of the day. */
	public void addFirstResult(HCIResult result) {
		List<Connection2> first = new ArrayList<Connection2>(1);
		parseResult(result, true, first);
		if (first.size() > 0) {
			firstConnection = first.get(0);
			if (ConnectionUtil.indexOfConnection(connections, firstConnection) == -1) {
				connections.add(firstConnection);
				sort(ConnectionSortMode.TIME);
			}
		}
	}

	/** The result of a search for the last connection of the day. */
	public void addLastResult(HCIResult result) {
		List<Connection2> last = new ArrayList<Connection2>(1);
		parseResult(result, true, last);
		if (last.size() > 0) {
			lastConnection = last.get(last.size() - 1);
			if (ConnectionUtil.indexOfConnection(connections, lastConnection) == -1) {
				connections.add(lastConnection);
				sort(ConnectionSortMode.TIME);
			}
		}
	}

	/**
	 * @see #addTripSearchResult
	 */
	public void setOutgoingResult(HCIResult result) {
		// Parsed into its own list, and only the first connection is kept. If none is found, the
		// previous outgoing connection stays.
		List<Connection2> outgoing = new ArrayList<Connection2>(1);
		parseResult(result, true, outgoing);

		if (outgoing.size() > 0) {
			outgoingConnection = outgoing.get(0);
		}
	}

	/**
	 * @see #addTripSearchResult
	 */
	public void setReturnResult(HCIResult result) {
		// Same as setOutgoingResult, but fills returnConnection.
		List<Connection2> returning = new ArrayList<Connection2>(1);
		parseResult(result, true, returning);

		if (returning.size() > 0) {
			returnConnection = returning.get(0);
		}
	}

	// implement Request interface ===========================================

	/**
	 * Answers whether the request has or could be scrolled back to show earlier
	 * connections.
	 * 
	 * @return <code>true</code> if so; <code>false</code> otherwise
	 */
	@Override
	public boolean hasPrevious() {
		// Scrolling is unavailable once any reconstruction has been parsed, even when a context
		// exists.
		return getContextScroll(false) != null && hasReconstruction == false;
	}

	/**
	 * Answers whether the request has or could be scrolled on to show later
	 * connections.
	 * 
	 * @return <code>true</code> if so; <code>false</code> otherwise
	 */
	@Override
	public boolean hasNext() {
		return getContextScroll(true) != null && hasReconstruction == false;
	}

	/**
	 * Answers the talnolor-context to be used as scroll-context for the first or
	 * last trip-search. When a forward-scroll has been performed, the context
	 * of the last forward-search result is the scroll-context for the next
	 * forward-scroll-request.
	 * 
	 * @param forward
	 *            whether the context is a forward-context
	 * @return the context requested. If there's no such context, answers
	 *         <code>null</code>.
	 */
	public String getContextScroll(boolean forward) {
		// No stored trip search means no scroll context in either direction.
		if (tripSearchResults.size() == 0) {
			return null;
		}

		if (forward) {
			return tripSearchResults.get(tripSearchResults.size() - 1)
					.getOutCtxScrF();
		} else {
			return tripSearchResults.get(0).getOutCtxScrB();
		}
	}

	/**
	 * Answers the error that maks the result unusable or possibly
	 * unserviceable. If there's no fatal error but only some information or
	 * warnings, answers <code>null</code>;
	 * 
	 * @return a <code>RequestError</code>
	 */
	@Override
	public RequestError getError() {

		RequestError result = null;

		// A missing response answers RESPONSE_EMPTY. A core OK with no frames answers null.
		if (this.result == null) {
			result = new RequestError(ErrorCode.RESPONSE_EMPTY, null);

		} else {
			switch (this.coreError) {
			case OK:
				if (this.result.getSvcResL() != null
						&& this.result.getSvcResL().size() > 0) {
					result = this.toRequestError(this.serviceError);
				}
				break;
			case AUTH:
				result = new RequestError(ErrorCode.AUTHENTIFICTAION, coreError.name());
				break;
			case ERROR:
				result = new RequestError(ErrorCode.UNKNOWN, coreError.name());
				break;
			case MEMORY:
				result = new RequestError(ErrorCode.CGI_MEMORY, coreError.name());
				break;
			case NULLPTR:
				result = new RequestError(ErrorCode.CGI_FAIL, coreError.name());
				break;
			case PARSE:
				result = new RequestError(ErrorCode.REQUEST_INVALID, coreError.name());
				break;
			case VERSION:
				result = new RequestError(ErrorCode.CGI_VERSION, coreError.name());
				break;
			case CLIENTVERSION:
				result = new RequestError(ErrorCode.UPDATE_REQUIRED, coreError.name());
				break;
			case WRITE:
				result = new RequestError(ErrorCode.CGI_FAIL, coreError.name());
				break;
			}
		}
		return result;
	}

	@Override
	public ConnectionContext getContext() {
		HCICommon common = null;
		HCISOTContext sotCtxt = null;
		// Expects a non-null response with at least one frame. Common and context stay null unless
		// that first frame is a search-on-trip result.
		HCIServiceResult serviceResult = result.getSvcResL().get(0).getRes();
		if (serviceResult instanceof HCIServiceResult_SearchOnTrip) {
			HCIServiceResult_SearchOnTrip searchOnTrip = (HCIServiceResult_SearchOnTrip) serviceResult;
			common = searchOnTrip.getCommon();
			sotCtxt = searchOnTrip.getSotCtxt();
		}

		return DataConverter.toConnectionContext(common, sotCtxt);
	}
	
	@Override
	public List<? extends Message3> getConnections() {
		return connections;
	}
	
	@Override
	public Iterable<GroupProvider> getGroups(){
		// Hands out a copy, so callers cannot change the internal group list; null gives an empty
		// list.
		return connectionGroups != null ? new ArrayList<GroupProvider>(connectionGroups) : Collections.<GroupProvider>emptyList();
	}
}
