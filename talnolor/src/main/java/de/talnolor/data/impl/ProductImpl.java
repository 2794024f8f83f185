/*
 * Adapts a ProductSource from an HCI result to the Product interface, passing most getters
 * straight to the source. The product's HIM ids select its messages from the source, and the first
 * message's head serves as status text. A LineStatus over these messages is built lazily and
 * cached until the ids change.
 */
package de.talnolor.data.impl;

import de.talnolor.data.Message2;
import de.talnolor.data.connection.ProductSource;
import de.talnolor.data.linestatus.LineStatus;
import de.talnolor.data.product.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * A product (line) read from an HCI result.
 */
public class ProductImpl implements Product {

	private final ProductSource source;
	/**
	 * Never null: setHimIds turns a null argument into an empty list.
	 */
	private List<String> himIds = new ArrayList<String>();
	private LineStatus lineStatus;

	public ProductImpl(ProductSource source) {
		this.source = source;
	}

	public void setHimIds(List<String> himIds) {
		this.himIds = himIds != null ? himIds : new ArrayList<String>();
		// Drops the cached status so the next getLineStatus builds one over the new ids' messages.
		this.lineStatus = null;
	}

	public List<String> getHimIds() {
		return himIds;
	}

	/** The messages of the product's HIM entries. */
	public List<Message2> getMessages() {
		return source.getMessages(himIds);
	}

	@Override
	public String getName() {
		return source.getName();
	}

	@Override
	public String getShortName() {
		return source.getShortName();
	}

	@Override
	public String getLongName() {
		return source.getLongName();
	}

	@Override
	public String getLineName() {
		return source.getLineName();
	}

	@Override
	public String getLineId() {
		return source.getLineId();
	}

	@Override
	public String getCategoryName() {
		return source.getCategoryName();
	}

	@Override
	public int getProductClass() {
		return source.getProductClass();
	}

	@Override
	public int getProductGroups() {
		return source.getProductClass();
	}

	@Override
	public String getProductKey() {
		// Prefers the category code and falls back to the name when the source has none.
		return source.getCategoryCode() != null ? source.getCategoryCode() : source.getName();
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
	public String getInfoText() {
		return source.getOperator();
	}

	@Override
	public String getStatusText() {
		List<Message2> messages = getMessages();
		// Null when there is no HIM message, else the head of the first one returned.
		return messages.isEmpty() ? null : messages.get(0).getHead();
	}

	@Override
	public LineStatus getLineStatus() {
		// Stays null for a product without HIM ids; otherwise it is built once and reused until
		// setHimIds is called.
		if (lineStatus == null && !himIds.isEmpty()) {
			lineStatus = new LineStatus(this);
		}
		return lineStatus;
	}

	@Override
	public LineStatus getStatus() {
		return getLineStatus();
	}

	@Override
	public String getResourceName() {
		return source.getIconName();
	}

	@Override
	public String getDescription() {
		return source.getIconText() != null ? source.getIconText() : getName();
	}

	@Override
	public String toString() {
		return getName();
	}
}
