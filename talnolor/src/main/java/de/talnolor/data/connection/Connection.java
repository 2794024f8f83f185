/*
 * Wraps one HCIConnection and the result's shared HCICommon behind the Connection2 interface, and
 * reads most answers from the wrapped connection when asked. The constructor builds three derived
 * collections once. They are the message list (global messages, then the connection's own), one
 * section object per entry of the section list, and allSections, which adds the departure and
 * arrival stops after the sections. Both public constructors delegate to the private one, and
 * toResult packs the held data back into a reconstruction result. equals and hashCode both rest on
 * getChecksum, so they stay consistent with each other.
 */
package de.talnolor.data.connection;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes.ConnectionChecksumType;
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.TalnolorDataTypes.SubscriptionState;
import de.talnolor.data.Message2;
import de.talnolor.data.Message3;
import de.talnolor.data.DateTime;
import de.talnolor.data.Label;
import de.talnolor.data.ConSection;
import de.talnolor.data.IntentHandler;
import de.talnolor.data.ConnectionContext;
import de.talnolor.data.NavigationElement;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.ConnectionTariffs;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSectionType;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIReservationState;
import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Connection built from a single HCIConnection of a trip-search or
 * reconstruction result, together with the result's common data.
 */
public class Connection implements IntentHandler, Connection2, de.talnolor.data.hci.HciConnection {

	/**
	 * Defaults to 0, which is what a connection built from a reconstruction reports.
	 */
	private int index = 0;
	private HCIConnection hciConnection;
	private HCICommon common;

	private String validFrom;
	private String validTo;
	private List<HCIRemark> remarks;
	private List<HCIHimMessage> himMessages;
	private List<HCIMessage> globalMessages;

	private Vector<Message2> messages;
	private Vector<ConSection> sections;
	private List<Message3> allSections;

	/**
	 * Filled on first call of getAnyDayChecksum; null means not yet computed.
	 */
	private String cachedChecksum = null;

	private Connection(String validFrom, String validTo, HCIConnection conn,
			HCICommon common, List<HCIMessage> outGlobMsgL) {

		this.validFrom = validFrom;
		this.validTo = validTo;
		this.hciConnection = conn;
		this.common = common;

		this.remarks = common.getRemL();
		this.himMessages = common.getHimL();
		// Kept as given so that buildMessages and toResult use the same list.
		this.globalMessages = outGlobMsgL;

		// Must exist before buildMessages runs, because buildMessages appends to it.
		messages = new Vector<Message2>();
		buildMessages();

		// build up sections-vector:
		sections = new Vector<ConSection>();
		// A section with a journey becomes a ConnectionSection and one without becomes a
		// WalkSection; each gets its position i, so sections.get(i) matches entry i of the section
		// list.
		for (int i = 0; i < getSectionCount(); i++) {
			if (conn.getSecL().get(i).getJny() != null) {
				sections.add(new ConnectionSection(this, conn, common, i));

			} else {
				sections.add(new WalkSection(this, conn, common, i));
			}
		}

		// Sections come first in order, then the departure stop, then the arrival stop; for
		// example, three sections give a list of five.
		allSections = new ArrayList<Message3>();
		allSections.addAll(sections);
		// Relies on hciConnection and common having been assigned above, because both stop getters
		// read them.
		allSections.add(this.getDepartureStop());
		allSections.add(this.getArrivalStop());
	}

	public Connection(HCIServiceResult_Reconstruction in) {
		// Always takes the first entry of outConL, so the index stays 0.
		this(in.getFpB(), in.getFpE(), in.getOutConL().get(0), in.getCommon(),
				in.getOutGlobMsgL());
	}

	/**
	 * The index selects the entry in outConL and is stored, so getIndex answers it.
	 */
	public Connection(HCIServiceResult_GenericTripSearch in, int index) {
		this(in.getFpB(), in.getFpE(), in.getOutConL().get(index), in
				.getCommon(), in.getOutGlobMsgL());
		// Set only after the private constructor has finished, so while the sections are being
		// built getIndex still answers 0.
		this.index = index;
	}

	/**
	 * The connection as the result of a reconstruction, from which it can be built again.
	 */
	public HCIServiceResult_Reconstruction toResult() {
		// Holds only this connection, so building a Connection from the returned result gives one
		// at index 0 with the same data.
		HCIServiceResult_Reconstruction result = new HCIServiceResult_Reconstruction();
		List<HCIConnection> outConL = new ArrayList<HCIConnection>();
		outConL.add(hciConnection);
		result.setOutConL(outConL);
		result.setCommon(common);
		result.setFpB(validFrom);
		result.setFpE(validTo);
		result.setOutGlobMsgL(globalMessages);
		return result;
	}

	String getValidFrom() {
		return validFrom;
	}

	String getValidTo() {
		return validTo;
	}

	private void buildMessages() {
		// Global messages are added first, in the OVERVIEW group, so they come before the
		// connection's own messages in getMessage order.
		DataConverter.addMessages(messages, globalMessages, common, true,
				TalnolorDataTypes.MessageGroup.OVERVIEW, null);
		DataConverter.addMessages(messages, hciConnection.getMsgL(), common,
				false, null);
	}

	@Override
	public int getMessageCount() {
		return messages.size();
	}

	@Override
	public Message2 getMessage(int index) {

		return messages.get(index);
	}

	// ~ Connection2 ===========================================================

	@Override
	public ProductInfo getDepartureStop() {

		// Departure comes from section 0, arrival from the last section.
		return ConnectionStop.fromDepartureSection(hciConnection, common, 0);
	}

	/** @inheritDoc */
	@Override
	public ProductInfo getArrivalStop() {

		return ConnectionStop.fromArrivalSection(hciConnection, common,
				getSectionCount() - 1);
	}

	/** @inheritDoc */
	@Override
	public DateTime getDate() {

		return DataConverter.parseDate(hciConnection.getDate());
	}

	/** @inheritDoc */
	@Override
	public int getDuration() {
		return DataConverter.toMinutes(hciConnection.getDur());
	}

	/** @inheritDoc */
	@Override
	public int getUsableTime() {
		return hciConnection.getUseableTime();
	}

	@Override
	public int getTransferTime() {
		// Always 0 for this type.
		return 0;
	}

	/** @inheritDoc */
	@Override
	public int getChangeCount() {

		return hciConnection.getChg();
	}

	/** @inheritDoc */
	@Override
	public int getSectionCount() {
		return hciConnection.getSecL().size();
	}

	/** @inheritDoc */
	@Override
	public ConSection getSection(int index) {
		return sections.get(index);
	}

	@Override
	public Label getValidity() {
		return DataConverter.toLabel(hciConnection.getSDays(), validFrom,
				validTo);
	}

	/** @inheritDoc */
	@Override
	public double getCo2() {
		// Answers -1 when eco data or its CO2 value is missing; for example, a connection with no
		// eco object gives -1.0.
		return hciConnection.getEco() != null
				&& hciConnection.getEco().getCo2() != null ? hciConnection
				.getEco().getCo2().doubleValue() : -1d;
	}

	/** @inheritDoc */
	@Override
	public String getConnectionId() {
		// An empty id is turned into null, so callers need to test only for null.
		if (hciConnection.getCid() != null
				&& !hciConnection.getCid().equals("")) {
			return hciConnection.getCid();

		} else {
			return null;
		}
	}

	/** Answers the kind of connection related to iv transfer type */
	@Override
	public TalnolorDataTypes.ConnectionGisType getGisType() {

		// With one section, the section's type alone decides: WALK gives WALKONLY, BIKE gives
		// BIKEONLY, CAR or KISSRIDE give CARONLY, and any other type gives UNKNOWN. With more
		// sections, only the first and last sections are looked at.
		TalnolorDataTypes.ConnectionGisType result = TalnolorDataTypes.ConnectionGisType.WITHWALK;

		// A single section that is not a NavigationElement fails this test and then falls into the
		// next branch, which gives WITHWALK.
		if (getSectionCount() == 1 && getSection(0) instanceof NavigationElement) {
			TalnolorDataTypes.IVGisType ivType = ((NavigationElement) getSection(0))
					.getGisType();
			if (ivType == TalnolorDataTypes.IVGisType.WALK) {
				result = TalnolorDataTypes.ConnectionGisType.WALKONLY;
			} else if (ivType == TalnolorDataTypes.IVGisType.BIKE) {
				result = TalnolorDataTypes.ConnectionGisType.BIKEONLY;
			} else if (ivType == TalnolorDataTypes.IVGisType.CAR
					|| ivType == TalnolorDataTypes.IVGisType.KISSRIDE) {
				result = TalnolorDataTypes.ConnectionGisType.CARONLY;
			} else {
				result = TalnolorDataTypes.ConnectionGisType.UNKNOWN;
			}
		} else if (!(getSection(0) instanceof NavigationElement)
				&& !(getSection(getSectionCount() - 1) instanceof NavigationElement)) {
			result = TalnolorDataTypes.ConnectionGisType.WITHWALK;
		} else {
			// At least one end is a NavigationElement here. PARKRIDE and TAXI count as car here,
			// unlike in the single-section case.
			boolean withBike = false;
			boolean withCar = false;
			if (getSection(0) instanceof NavigationElement) {
				TalnolorDataTypes.IVGisType ivType = ((NavigationElement) getSection(0))
						.getGisType();
				if (ivType == TalnolorDataTypes.IVGisType.BIKE) {
					withBike = true;
				} else if (ivType == TalnolorDataTypes.IVGisType.CAR
						|| ivType == TalnolorDataTypes.IVGisType.KISSRIDE
						|| ivType == TalnolorDataTypes.IVGisType.PARKRIDE
						|| ivType == TalnolorDataTypes.IVGisType.TAXI) {
					withCar = true;
				}
			}
			if (getSection(getSectionCount() - 1) instanceof NavigationElement) {
				TalnolorDataTypes.IVGisType ivType = ((NavigationElement) getSection(getSectionCount() - 1))
						.getGisType();
				if (ivType == TalnolorDataTypes.IVGisType.BIKE) {
					withBike = true;
				} else if (ivType == TalnolorDataTypes.IVGisType.CAR
						|| ivType == TalnolorDataTypes.IVGisType.KISSRIDE
						|| ivType == TalnolorDataTypes.IVGisType.PARKRIDE
						|| ivType == TalnolorDataTypes.IVGisType.TAXI) {
					withCar = true;
				}
			}
			// Car wins over bike; for example, a bike first section and a taxi last section give
			// WITHCAR.
			if (withCar) {
				result = TalnolorDataTypes.ConnectionGisType.WITHCAR;
			} else if (withBike) {
				result = TalnolorDataTypes.ConnectionGisType.WITHBIKE;
			} else {
				result = TalnolorDataTypes.ConnectionGisType.WITHWALK;
			}
		}
		return result;
	}

	/** @inheritDoc */
	@Override
	public boolean isPartial() {
		return false;
	}

	/** @inheritDoc */
	@Override
	public String getReconstructionContext() {
		return hciConnection.getCtxRecon();
	}

	@Override
	public int getBadSectionIndex() {
		// Answers -1 when the connection names no bad section.
		return hciConnection.getBadSecRefX() == null ? -1 : hciConnection
				.getBadSecRefX().intValue();
	}

	@Override
	public ProblemState getProblemState() {
		// Only journey sections are checked. Cancellation is checked across all sections before
		// reachability, so a connection with one cancelled leg and another unreachable leg reports
		// CANCEL.
		for (int i = 0; i < getSectionCount(); i++)
			if (hciConnection.getSecL().get(i).getType() == HCIConSectionType.JNY
					&& (hciConnection.getSecL().get(i).getJny().getIsCncl()
							|| hciConnection.getSecL().get(i).getDep().getDCncl()
							|| hciConnection.getSecL().get(i).getDep().getDCncl()
							|| hciConnection.getSecL().get(i).getArr().getACncl() 
							|| hciConnection.getSecL().get(i).getArr().getACncl())) {
				return ProblemState.CANCEL;
			}

		for (int i = 0; i < getSectionCount(); i++)
			if (hciConnection.getSecL().get(i).getType() == HCIConSectionType.JNY
					&& hciConnection.getSecL().get(i).getJny().getIsRchbl() == false)
				return ProblemState.TOOLATE;
		// Reached only when no journey section is cancelled or unreachable.
		return ProblemState.INTIME;
	}

	@Override
	public TalnolorDataTypes.Alternatives getAlternatives() {
		// hasAlt is tested first, so a connection flagged both ways reports HAS_ALTERNATIVE.
		if (hciConnection.getHasAlt()) {
			return TalnolorDataTypes.Alternatives.HAS_ALTERNATIVE;
		} else if (hciConnection.getIsAlt()) {
			return TalnolorDataTypes.Alternatives.IS_ALTERNATIVE;

		} else {

			return TalnolorDataTypes.Alternatives.NO_ALTERNATIVE;
		}
	}

	@Override
	public TalnolorDataTypes.ChangeRating getChangeRating() {
		return DataConverter.toChangeRating(hciConnection.getSotRating());
	}

	@Override
	public TalnolorDataTypes.SubscriptionState getSubscriptionState() {
		// Null, or any code other than F or P, counts as no subscription.
		if (hciConnection.getConSubscr() == null)
			return SubscriptionState.NO;
		else
			switch (hciConnection.getConSubscr()) {
			case F:
				return SubscriptionState.YES;
			case P:
				return SubscriptionState.PARTIAL;
			default:
				return SubscriptionState.NO;
			}
	}

	@Override
	public ConnectionTariffs getTariffInfo() {
		// Answers null without a tariff result; otherwise it builds a new TariffInfo on every
		// call.
		return hciConnection.getTrfRes() == null ? null : new TariffInfo(
				hciConnection.getTrfRes(),
				hciConnection.getOvwTrfRefL(), 
				hciConnection.getCtxRecon());
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public boolean showsArsLink() {
		return hciConnection.getShowARSLink();
	}

	@Override
	public boolean isPreferred() {
		return hciConnection.getIsPref();
	}

	@Override
	public ConnectionContext getContext() {
		return DataConverter.toConnectionContext(common, null);
	}

	@Override
	public TalnolorDataTypes.ReservationState getReservationState() {
		// B, F and S map to all classes, first class and second class; any other value falls
		// through to UNKNOWN.
		HCIReservationState resState = hciConnection.getResState();
		switch (resState) {
		case B:
			return TalnolorDataTypes.ReservationState.CLASS_ALL;
		case F:
			return TalnolorDataTypes.ReservationState.CLASS_1;
		case S:
			return TalnolorDataTypes.ReservationState.CLASS_2;
		}
		return TalnolorDataTypes.ReservationState.UNKNOWN;
	}

	@Override
	public List<? extends Message3> getAllSections() {
		return this.allSections;
	}

	@Override
	public String getChecksum() {
		// The server's checksum is preferred. Otherwise a NORMAL checksum is computed on every
		// call, because it is not cached.
		String checksum = hciConnection.getCksum();
		if (checksum == null) {
			checksum = ConnectionUtil.connectionChecksum(this,
					ConnectionChecksumType.NORMAL);
		}
		return checksum;
	}

	@Override
	public String getAnyDayChecksum() {

		// Computed once and reused; if the computation yields null, it is repeated on the next
		// call.
		if (cachedChecksum != null) {
			return cachedChecksum;

		} else {

			cachedChecksum = ConnectionUtil.connectionChecksum(this,
					ConnectionChecksumType.ANYDAY);

			return cachedChecksum;
		}
	}

	@Override
	public ConnectionErrorType getErrorType() {
		// No error code means OK, and only EXP and WARN map to other types.
		if (hciConnection.getErr() == null)
			return ConnectionErrorType.OK;

		switch (hciConnection.getErr()) {
		case EXP:
			return ConnectionErrorType.EXPIRED;
		case WARN:
			return ConnectionErrorType.WARN;
		default:
			return ConnectionErrorType.OK;
		}
	}

	@Override
	public boolean equals(Object o) {
		// Any Connection2 with an equal checksum counts as equal, even from another
		// implementation; without a checksum this falls back to identity.
		if (this == o)
			return true;
		if (!(o instanceof Connection2))
			return false;
		if (getChecksum() != null)
			return getChecksum().equals(((Connection2) o).getChecksum());
		
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Uses the same checksum as equals, so equal connections hash alike.
		String checksum = getChecksum();
		return checksum != null ? checksum.hashCode() : super.hashCode();
	}
}
