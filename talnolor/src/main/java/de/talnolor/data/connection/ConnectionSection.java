/*
 * Represents one ride leg of a connection, read from the section's HCI journey, and acts as the
 * product of that leg. The constructor resolves the journey's product index against the common
 * product list once and adds the journey's messages to the inherited message list. The Product2
 * getters then delegate to that product and return null or 0 when it could not be resolved. Stops
 * are not copied; each one is built on request from the connection data through the section and
 * stop index.
 */
package de.talnolor.data.connection;

import de.talnolor.data.AttributeIcon;
import de.talnolor.data.Frequency;
import de.talnolor.data.IconSource;
import de.talnolor.data.ItemList;
import de.talnolor.data.Product2;
import de.talnolor.data.ProductInfo;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.linestatus.LineStatus;
import de.talnolor.data.remark.RemarkList;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIJourney;

/**
 * A ride with one journey (train, bus, ...) of a connection.
 */
public class ConnectionSection extends SectionBase implements de.talnolor.data.ConnectionSection, Product2 {

	private final HCIJourney journey;
	private final Product2 product;
	/**
	 * Real-time data set by callers and handed back unchanged; nothing in this class reads it.
	 */
	private Object realtimeInfo;

	ConnectionSection(Connection owner, HCIConnection connection, HCICommon common, int index) {
		super(owner, connection, common, index);
		this.journey = section.getJny();
		Integer prodX = journey.getProdX();
		// A missing, negative or out-of-range product index leaves product null instead of
		// throwing; every delegating getter checks for that.
		if (prodX != null && prodX >= 0 && common.getProdL() != null && prodX < common.getProdL().size()) {
			product = new LocationConverter().toProduct(common.getProdL().get(prodX), common);
		} else {
			product = null;
		}
		// The journey's messages go into the message list inherited from the base, as non-global
		// entries of this section's message group.
		DataConverter.addMessages(messages, journey.getMsgL(), common, false, getMessageGroup());
	}

	public String getJourneyId() {
		return journey.getJid();
	}

	@Override
	public String getName() {
		return product != null ? product.getName() : null;
	}

	@Override
	public String getShortName() {
		// Without a product this falls back to getName, which is then null as well, so the short
		// name, long name and description all end up null in that case.
		return product != null ? product.getShortName() : getName();
	}

	@Override
	public String getLongName() {
		return product != null ? product.getLongName() : getName();
	}

	@Override
	public String getLineName() {
		return product != null ? product.getLineName() : null;
	}

	@Override
	public String getCategoryName() {
		return product != null ? product.getCategoryName() : null;
	}

	@Override
	public int getProductClass() {
		return product != null ? product.getProductClass() : 0;
	}

	@Override
	public int getProductGroups() {
		return product != null ? product.getProductGroups() : 0;
	}

	@Override
	public String getInfoText() {
		return product != null ? product.getInfoText() : null;
	}

	@Override
	public String getStatusText() {
		return product != null ? product.getStatusText() : null;
	}

	@Override
	public LineStatus getLineStatus() {
		return product != null ? product.getLineStatus() : null;
	}

	@Override
	public String getResourceName() {
		return product != null ? product.getResourceName() : null;
	}

	@Override
	public String getDescription() {
		return product != null ? product.getDescription() : getName();
	}

	@Override
	public String getDirection() {
		return journey.getDirTxt();
	}

	@Override
	public ItemList<String> getDestinationTexts() {
		// Holds at most one entry, the direction text; the list is empty when the journey has
		// none.
		RemarkList<String> texts = new RemarkList<String>();
		if (journey.getDirTxt() != null) {
			texts.add(new Text(journey.getDirTxt()));
		}
		return texts;
	}

	@Override
	public Frequency getFrequency() {
		return null;
	}

	@Override
	public TalnolorDataTypes.ProblemState getProblemState() {
		// A cancellation outranks unreachability, and flags the server left out (null) count as in
		// time.
		if (Boolean.TRUE.equals(journey.getIsCncl())) {
			return TalnolorDataTypes.ProblemState.CANCEL;
		}
		if (Boolean.FALSE.equals(journey.getIsRchbl())) {
			return TalnolorDataTypes.ProblemState.TOOLATE;
		}
		return TalnolorDataTypes.ProblemState.INTIME;
	}

	@Override
	public Object getRealtimeInfo() {
		return realtimeInfo;
	}

	@Override
	public void setRealtimeInfo(Object realtimeInfo) {
		this.realtimeInfo = realtimeInfo;
	}

	@Override
	public int getStopCount() {
		return journey.getStopL() != null ? journey.getStopL().size() : 0;
	}

	@Override
	public ProductInfo getStop(int index) {
		// this.index is the section's position in the connection and index the stop's position in
		// the journey's stop list.
		return ConnectionStop.fromConnectionStop(connection, common, this.index, index);
	}

	@Override
	public boolean hasJourneyDetails() {
		// Details exist when stops came with the connection or when a journey id allows loading
		// them.
		return getStopCount() > 0 || journey.getJid() != null;
	}

	@Override
	public int getBackgroundColor() {
		return product != null ? product.getBackgroundColor() : 0;
	}

	@Override
	public int getTextColor() {
		return product != null ? product.getTextColor() : 0;
	}

	@Override
	public String getProductKey() {
		return product != null ? product.getProductKey() : null;
	}

	@Override
	public boolean isSubscribable() {
		// Only a journey with an id can be subscribed to.
		return journey.getJid() != null;
	}

	@Override
	public boolean isWalk() {
		return false;
	}

	@Override
	protected de.talnolor.data.hci.JourneyQuery getQuery() {
		return null;
	}

	/**
	 * Wraps a destination text as a list item without an icon.
	 */
	static class Text implements AttributeIcon<String> {

		private final String text;

		Text(String text) {
			this.text = text;
		}

		@Override
		public String getItem() {
			return text;
		}

		@Override
		public IconSource getIconSource() {
			return null;
		}
	}
}
