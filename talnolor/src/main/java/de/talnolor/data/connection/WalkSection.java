/*
 * A connection section without a public-transport journey, built on SectionBase and acting as its
 * own journey query. The HCI section type is mapped to a gis type, with null and unlisted types
 * falling back to WALK. The server's gis data supplies the duration, distance, details context and
 * ld string. A transfer with zero duration and zero distance is hidden. The owning connection's id
 * and this section's index identify it for detail loading.
 */
package de.talnolor.data.connection;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSectionType;
import de.talnolor.hci.model.HCIConnection;

/**
 * A part of a connection without a journey: walk, transfer, bike, car or taxi.
 */
public class WalkSection extends SectionBase implements de.talnolor.data.WalkSection,
		de.talnolor.data.hci.JourneyQuery {

	WalkSection(Connection owner, HCIConnection connection, HCICommon common, int index) {
		super(owner, connection, common, index);
	}

	@Override
	public TalnolorDataTypes.IVGisType getGisType() {
		HCIConSectionType type = section.getType();
		if (type == null) {
			// A missing type is shown as a walk.
			return TalnolorDataTypes.IVGisType.WALK;
		}
		switch (type) {
		case TRSF:
			return TalnolorDataTypes.IVGisType.TRANSFER;
		case BIKE:
			return TalnolorDataTypes.IVGisType.BIKE;
		case KISS:
			return TalnolorDataTypes.IVGisType.KISSRIDE;
		case PARK:
			return TalnolorDataTypes.IVGisType.PARKRIDE;
		case TAXI:
			return TalnolorDataTypes.IVGisType.TAXI;
		case CHKI:
			return TalnolorDataTypes.IVGisType.CHECKIN;
		case CHKO:
			return TalnolorDataTypes.IVGisType.CHECKOUT;
		case DEVI:
			return TalnolorDataTypes.IVGisType.DEVIATION;
		// JNY and any other type not listed above also map to WALK.
		default:
			return TalnolorDataTypes.IVGisType.WALK;
		}
	}

	/** The walk's duration from the server, else the time between its ends. */
	@Override
	public int getDuration() {
		if (section.getGis() != null && section.getGis().getDurS() != null) {
			// The server's duration string is converted by DataConverter; the end times are used
			// only when it is absent.
			return DataConverter.toMinutes(section.getGis().getDurS());
		}
		return super.getDuration();
	}

	@Override
	public boolean hasDetails() {
		return section.getGis() != null && section.getGis().getCtx() != null;
	}

	@Override
	public boolean isComplete() {
		return true;
	}

	@Override
	public boolean hasIndoorMap() {
		return false;
	}

	@Override
	public boolean isHidden() {
		// Hidden only for a transfer whose duration and distance both come out as 0.
		return section.getType() == HCIConSectionType.TRSF && getDuration() == 0 && getDistance() == 0;
	}

	@Override
	public int getBackgroundColor() {
		return 0;
	}

	@Override
	public int getTextColor() {
		return 0;
	}

	@Override
	public String getProductKey() {
		return section.getType() != null ? section.getType().toString() : null;
	}

	@Override
	public boolean isSubscribable() {
		return false;
	}

	@Override
	public boolean isWalk() {
		// Transfers count as walks here as well.
		return getGisType() == TalnolorDataTypes.IVGisType.WALK || getGisType() == TalnolorDataTypes.IVGisType.TRANSFER;
	}

	@Override
	public String getLd() {
		// Without a gis context the fixed placeholder "---" is returned.
		return section.getGis() != null && section.getGis().getCtx() != null ? section.getGis().getCtx() : "---";
	}

	@Override
	public int getSequenceNumber() {
		// This is the section's position in the connection's section list.
		return index;
	}

	@Override
	public String getIdent() {
		return owner.getConnectionId();
	}

	@Override
	protected de.talnolor.data.hci.JourneyQuery getQuery() {
		return this;
	}
}
