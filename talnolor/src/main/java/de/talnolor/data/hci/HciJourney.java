/*
 * Presents one HCIJourney through the app's journey interfaces, resolving its index fields
 * (product, locations, remarks) against the lists of the shared HCICommon. The product and, when
 * the journey has stops, a StopSequenceResult are built once in the constructor; everything else
 * is read from the raw journey on each call. A time, starting at creation and changed by setTime,
 * is compared with the stop times to find the previous and next stop.
 */
package de.talnolor.data.hci;

import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.IconSource;
import de.talnolor.data.ItemList;
import de.talnolor.data.Journey2;
import de.talnolor.data.Label;
import de.talnolor.data.LocationRequest2;
import de.talnolor.data.Message2;
import de.talnolor.data.Product2;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.StopSequence;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.connection.ConnectionJourney;
import de.talnolor.data.connection.DataConverter;
import de.talnolor.data.connection.JourneyIdRequest;
import de.talnolor.data.connection.StopSequenceResult;
import de.talnolor.data.journey.JourneyDetail;
import de.talnolor.data.remark.RemarkItem;
import de.talnolor.data.remark.RemarkList;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIRemark;

import java.util.ArrayList;
import java.util.List;

/**
 * A journey (a run of a train, bus, ...) read from an HCI result.
 */
public class HciJourney implements Journey2, JourneyDetail, ConnectionJourney {

	private final HCIJourney journey;
	private final HCICommon common;
	private final Product2 product;
	/**
	 * Null while the journey has no stops, unless set later through setStopSequence.
	 */
	private StopSequence stopSequence;
	/**
	 * Milliseconds compared with stop times in nextStopIndex.
	 */
	private long time = System.currentTimeMillis();

	public HciJourney(HCIJourney journey, HCICommon common) {
		this.journey = journey;
		this.common = common;
		Integer prodX = journey.getProdX();
		// The product index must fall inside common's product list; otherwise product stays null
		// and the product getters give null, 0 or the name.
		if (prodX != null && prodX >= 0 && common != null && common.getProdL() != null && prodX < common.getProdL().size()) {
			product = new LocationConverter().toProduct(common.getProdL().get(prodX), common);
		} else {
			product = null;
		}
		if (journey.getStopL() != null && !journey.getStopL().isEmpty()) {
			stopSequence = new StopSequenceResult(journey, common, null, null);
		}
	}

	protected HCIJourney getHciJourney() {
		return journey;
	}

	protected HCICommon getCommon() {
		return common;
	}

	@Override
	public String getId() {
		return journey.getJid();
	}

	@Override
	public String getName() {
		return product != null ? product.getName() : null;
	}

	@Override
	public String getShortName() {
		// Without a product getName is null too, so the short and display names are then null.
		return product != null ? product.getShortName() : getName();
	}

	@Override
	public String getDisplayName() {
		return product != null ? product.getLongName() : getName();
	}

	@Override
	public String getLineName() {
		return product != null ? product.getLineName() : null;
	}

	@Override
	public String getOrigin() {
		if (journey.getStopL() == null || journey.getStopL().isEmpty()) {
			return null;
		}
		return locationName(journey.getStopL().get(0));
	}

	@Override
	public String getDestination() {
		// The direction text wins over the name of the last stop.
		if (journey.getDirTxt() != null) {
			return journey.getDirTxt();
		}
		if (journey.getStopL() == null || journey.getStopL().isEmpty()) {
			return null;
		}
		return locationName(journey.getStopL().get(journey.getStopL().size() - 1));
	}

	private String locationName(HCIJourneyStop stop) {
		Integer locX = stop.getLocX();
		// A location index that is missing or outside common's location list gives a null name.
		if (locX == null || common == null || common.getLocL() == null || locX < 0 || locX >= common.getLocL().size()) {
			return null;
		}
		return common.getLocL().get(locX).getName();
	}

	@Override
	public StopSequence getStopSequence() {
		return stopSequence;
	}

	@Override
	public void setStopSequence(StopSequence stopSequence) {
		this.stopSequence = stopSequence;
	}

	@Override
	public boolean hasStopSequence() {
		return stopSequence != null;
	}

	@Override
	public LocationRequest2 getLocationRequest() {
		return new JourneyIdRequest(journey.getJid(), getDate(), getProductInfo());
	}

	@Override
	public List<Message2> getMessages() {
		List<Message2> messages = new ArrayList<Message2>();
		DataConverter.addMessages(messages, journey.getMsgL(), common, false, TalnolorDataTypes.MessageGroup.DETAILS);
		return messages;
	}

	@Override
	public ItemList<IconSource> getInfoList() {
		RemarkList<IconSource> infos = new RemarkList<IconSource>();
		// Without messages or a remark list the empty list is returned.
		if (journey.getMsgL() == null || common == null || common.getRemL() == null) {
			return infos;
		}
		for (HCIMessage message : journey.getMsgL()) {
			Integer remX = message.getRemX();
			// Messages whose remark index is absent or out of range add nothing.
			if (remX != null && remX >= 0 && remX < common.getRemL().size()) {
				HCIRemark remark = common.getRemL().get(remX);
				infos.add(new RemarkItem(remark.getCode(), remark.getTxtN(), remark.getPrio()));
			}
		}
		return infos;
	}

	@Override
	public int getProductClass() {
		return product != null ? product.getProductClass() : 0;
	}

	@Override
	public int getProductIndex() {
		return journey.getProdX() != null ? journey.getProdX() : -1;
	}

	@Override
	public Product2 getProduct() {
		return product;
	}

	/** The stop the journey was asked for from (station board, search), null if none. */
	@Override
	public ProductInfo getProductInfo() {
		if (journey.getStbStop() == null || common == null) {
			return null;
		}
		return StopSequenceResult.toStop(common, journey.getStbStop(), Boolean.TRUE.equals(journey.getApproxDelay()));
	}

	@Override
	public int getBackgroundColor() {
		return product != null ? product.getBackgroundColor() : 0;
	}

	@Override
	public int getForegroundColor() {
		return product != null ? product.getTextColor() : 0;
	}

	@Override
	public int getHimMessageCount() {
		int count = 0;
		if (journey.getMsgL() != null) {
			for (HCIMessage message : journey.getMsgL()) {
				// Counts each message with a non-negative himX; the index is not checked against
				// any list.
				if (message.getHimX() != null && message.getHimX() >= 0) {
					count++;
				}
			}
		}
		return count;
	}

	/** Whether a stop of the journey carries a real time. */
	@Override
	public boolean isRealtime() {
		if (journey.getStopL() != null) {
			for (HCIJourneyStop stop : journey.getStopL()) {
				// One real departure or arrival time on any stop is enough; the board stop is
				// checked only after the stop list.
				if (stop.getDTimeR() != null || stop.getATimeR() != null) {
					return true;
				}
			}
		}
		HCIJourneyStop stb = journey.getStbStop();
		return stb != null && (stb.getDTimeR() != null || stb.getATimeR() != null);
	}

	@Override
	public DateTime getDate() {
		return DataConverter.parseDate(journey.getDate());
	}

	@Override
	public Label getOperationDays() {
		return DataConverter.toLabel(journey.getSDays(), null, null);
	}

	@Override
	public void setTime(long time) {
		this.time = time;
	}

	/** The position the server reported for the journey. */
	@Override
	public GeoPoint getPosition(long time, int[] indices, boolean animated) {
		// The point is built with the position's Y first and X second.
		if (journey.getPos() == null || journey.getPos().getX() == null || journey.getPos().getY() == null) {
			return null;
		}
		return new GeoPoint(journey.getPos().getY(), journey.getPos().getX());
	}

	/** The last stop departed from at the set time, null before the first. */
	@Override
	public ProductInfo getPrevStop() {
		int next = nextStopIndex();
		// An index of 0 means the time lies before the first stop, so there is no previous stop.
		return stopSequence != null && next > 0 ? stopSequence.getStop(next - 1) : null;
	}

	/** The next stop reached after the set time, null after the last. */
	@Override
	public ProductInfo getNextStop() {
		int next = nextStopIndex();
		return stopSequence != null && next >= 0 && next < stopSequence.getStopCount() ? stopSequence.getStop(next) : null;
	}

	/**
	 * Returns the first stop whose time on the journey's date lies after the set time, the stop
	 * count if none does, and -1 without stops or date. For each stop it takes real arrival, else
	 * scheduled arrival, else real departure, else scheduled departure. E.g. stops at 10:00 and
	 * 10:30 with time 10:15 give 1, so the previous stop is stop 0 and the next is stop 1.
	 */
	private int nextStopIndex() {
		if (stopSequence == null || getDate() == null) {
			return -1;
		}
		DateTime day = getDate();
		for (int i = 0; i < stopSequence.getStopCount(); i++) {
			ProductInfo stop = stopSequence.getStop(i);
			// Negative values mean the time is absent; a stop with no time at all is skipped.
			int arrival = stop.getArrRealTime() >= 0 ? stop.getArrRealTime() : stop.getArrScheduledTime();
			if (arrival < 0) {
				arrival = stop.getDepRealTime() >= 0 ? stop.getDepRealTime() : stop.getDepScheduledTime();
			}
			if (arrival >= 0 && DateTime.of(day.getDate(), arrival).getMillis() > time) {
				return i;
			}
		}
		return stopSequence.getStopCount();
	}
}
