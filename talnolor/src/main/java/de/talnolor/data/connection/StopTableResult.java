/*
 * Collects station-board entries from every service frame of an HCI result whose error is missing
 * or OK and whose result is a station board. Frames of other kinds, or frames with errors, are
 * skipped. Entries keep the frame order and then the journey order. Each entry wraps one journey
 * with its own frame's common data and resolves its product once at construction through
 * LocationConverter, while names, stops and dates are read from the journey on each call. A null
 * result or a missing frame list leaves the table empty, and the data is never flagged as offline.
 */
package de.talnolor.data.connection;

import de.talnolor.data.hci.HciJourney;
import de.talnolor.data.DateTime;
import de.talnolor.data.Message2;
import de.talnolor.data.Product2;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.StopEntry;
import de.talnolor.data.StopTable;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_StationBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * The departures or arrivals of a station read from the station board frames of an HCI result.
 */
public class StopTableResult implements StopTable {

	private final StationBoardRequest request;
	private final List<StopEntry> entries = new ArrayList<StopEntry>();
	private final List<Message2> messages = new ArrayList<Message2>();

	public StopTableResult(StationBoardRequest request, HCIResult result) {
		this.request = request;
		// The request is already stored, so even an empty table still answers getRequest.
		if (result == null || result.getSvcResL() == null) {
			return;
		}
		for (HCIServiceResultFrame frame : result.getSvcResL()) {
			if ((frame.getErr() == null || frame.getErr() == HCIServiceError.OK)
					&& frame.getRes() instanceof HCIServiceResult_StationBoard) {
				HCIServiceResult_StationBoard board = (HCIServiceResult_StationBoard) frame.getRes();
				if (board.getJnyL() != null) {
					for (HCIJourney journey : board.getJnyL()) {
						// Each entry takes the common data of its own board, so its indices
						// resolve within the frame they came from.
						entries.add(new Entry(journey, board.getCommon()));
					}
				}
			}
		}
	}

	@Override
	public int getEntryCount() {
		return entries.size();
	}

	@Override
	public StopEntry getEntry(int index) {
		return entries.get(index);
	}

	@Override
	public StationBoardRequest getRequest() {
		return request;
	}

	@Override
	public boolean isOfflineData() {
		return false;
	}

	@Override
	public int getMessageCount() {
		return messages.size();
	}

	@Override
	public Message2 getMessage(int index) {
		return messages.get(index);
	}

	/** One departure or arrival: a journey at the station. */
	static class Entry extends HciJourney implements StopEntry {

		private final HCIJourney journey;
		private final HCICommon common;
		private final Product2 product;

		Entry(HCIJourney journey, HCICommon common) {
			super(journey, common);
			this.journey = journey;
			this.common = common;
			Integer prodX = journey.getProdX();
			// prodX must lie inside the common product list. Otherwise the product stays null, and
			// name, short name and class fall back to null, null and 0.
			if (prodX != null && prodX >= 0 && common != null && common.getProdL() != null && prodX < common.getProdL().size()) {
				product = new LocationConverter().toProduct(common.getProdL().get(prodX), common);
			} else {
				product = null;
			}
		}

		@Override
		public String getName() {
			return product != null ? product.getName() : null;
		}

		@Override
		public String getShortName() {
			// Without a product, getName is also null, so this returns null too.
			return product != null ? product.getShortName() : getName();
		}

		@Override
		public String getDirection() {
			return journey.getDirTxt();
		}

		@Override
		public String getOrigin() {
			// The first stop of the journey's list is taken as the origin; the result is null when
			// the list is missing or empty.
			return stopName(journey.getStopL() != null && !journey.getStopL().isEmpty() ? journey.getStopL().get(0) : null);
		}

		@Override
		public String getDestination() {
			if (journey.getStopL() != null && !journey.getStopL().isEmpty()) {
				// The last stop's name serves as the destination; without a stop list the
				// direction text is used instead.
				return stopName(journey.getStopL().get(journey.getStopL().size() - 1));
			}
			return journey.getDirTxt();
		}

		private String stopName(HCIJourneyStop stop) {
			// locX must index into the common location list; any missing piece gives null instead
			// of an exception.
			if (stop == null || stop.getLocX() == null || common == null || common.getLocL() == null
					|| stop.getLocX() < 0 || stop.getLocX() >= common.getLocL().size()) {
				return null;
			}
			return common.getLocL().get(stop.getLocX()).getName();
		}

		@Override
		public int getProductClass() {
			return product != null ? product.getProductClass() : 0;
		}

		@Override
		public int getProducts() {
			// The products value is just the single product class.
			return getProductClass();
		}

		@Override
		public ProductInfo getStop() {
			if (journey.getStbStop() == null) {
				return null;
			}
			// The board stop is converted like a journey stop, with the same rule that only an
			// explicit true means approximate delay.
			return ConnectionStop.fromJourneyStop(common, journey.getStbStop(), Boolean.TRUE.equals(journey.getApproxDelay()));
		}

		@Override
		public DateTime getDate() {
			return DataConverter.parseDate(journey.getDate());
		}

		@Override
		public TalnolorDataTypes.ProblemState getProblemState() {
			// Only an explicit true cancellation flag gives CANCEL; everything else reads as in
			// time, whatever the delay.
			if (Boolean.TRUE.equals(journey.getIsCncl())) {
				return TalnolorDataTypes.ProblemState.CANCEL;
			}
			return TalnolorDataTypes.ProblemState.INTIME;
		}

		public Product2 getProduct() {
			return product;
		}

		public String getJourneyId() {
			return journey.getJid();
		}
	}
}
