/*
 * Builds the stop list of one journey up front in the constructor. Each HCI journey stop is
 * converted through ConnectionStop using the journey's approximate-delay flag, and the
 * operating-days label is derived from the journey's service days and the given validity range.
 * The date is parsed on demand. getCurrentItemIndex maps the journey's station-board stop to its
 * position in the stop list by matching idx values. The range remarks are always empty, and the
 * label list holds only the operating-days entry.
 */
package de.talnolor.data.connection;

import de.talnolor.data.DateTime;
import de.talnolor.data.ItemList;
import de.talnolor.data.Label;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.Remark;
import de.talnolor.data.StopSequence;
import de.talnolor.data.remark.RemarkList;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The stops of a journey read from an HCI journey details result.
 */
public class StopSequenceResult implements StopSequence {

	private final HCIJourney journey;
	private final HCICommon common;
	private final List<ProductInfo> stops = new ArrayList<ProductInfo>();
	private final Label operatingDays;

	public StopSequenceResult(HCIServiceResult_JourneyDetails result) {
		// The validity range comes from the result's fpB and fpE fields.
		this(result.getJourney(), result.getCommon(), result.getFpB(), result.getFpE());
	}

	public StopSequenceResult(HCIJourney journey, HCICommon common, String validFrom, String validTo) {
		this.journey = journey;
		this.common = common;
		// Only an explicit true counts; a null flag means no approximate delay.
		boolean approxDelay = Boolean.TRUE.equals(journey.getApproxDelay());
		// Without a stop list the sequence stays empty and getStopCount returns 0.
		if (journey.getStopL() != null) {
			for (HCIJourneyStop stop : journey.getStopL()) {
				stops.add(ConnectionStop.fromJourneyStop(common, stop, approxDelay));
			}
		}
		operatingDays = DataConverter.toLabel(journey.getSDays(), validFrom, validTo);
	}

	/** One stop of a journey, with its departure and arrival. */
	public static ProductInfo toStop(HCICommon common, HCIJourneyStop stop, boolean approxDelay) {
		// Uses the same conversion as the constructor, made available to callers outside this
		// class.
		return ConnectionStop.fromJourneyStop(common, stop, approxDelay);
	}

	@Override
	public int getStopCount() {
		return stops.size();
	}

	@Override
	public ProductInfo getStop(int index) {
		return stops.get(index);
	}

	@Override
	public DateTime getDate() {
		return DataConverter.parseDate(journey.getDate());
	}

	@Override
	public ItemList<Label> getLabels() {
		RemarkList<Label> labels = new RemarkList<Label>();
		labels.add(new LabelItem(operatingDays));
		return labels;
	}

	@Override
	public ItemList<Remark> getRangeRemarks() {
		return new RemarkList<Remark>();
	}

	/** The stop the journey was asked for from, -1 if none. */
	@Override
	public int getCurrentItemIndex() {
		HCIJourneyStop stb = journey.getStbStop();
		if (stb == null || stb.getIdx() == null || journey.getStopL() == null) {
			// A missing board stop, a missing idx or a missing stop list gives -1.
			return -1;
		}
		for (int i = 0; i < journey.getStopL().size(); i++) {
			// Matching is by idx value and returns the list position, which can differ from the
			// idx. Example: a board stop with idx 5 may sit at position 2. The first match wins.
			Integer idx = journey.getStopL().get(i).getIdx();
			if (idx != null && idx.equals(stb.getIdx())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCurrentItemOffset() {
		return 0;
	}

	static class LabelItem implements de.talnolor.data.AttributeIcon<Label> {

		private final Label label;

		LabelItem(Label label) {
			this.label = label;
		}

		@Override
		public Label getItem() {
			return label;
		}

		@Override
		public de.talnolor.data.IconSource getIconSource() {
			// The label has no icon source.
			return null;
		}
	}
}
