/*
 * Wraps a Product2 line as a Product that also serves as its own Message3 status. Every product
 * getter passes through to the wrapped line, while the message list is fixed at construction. For
 * a ProductImpl that list holds the product's HIM messages; for any other line it is empty. The
 * signet methods turn the line's text, icon and colours into SignetData for display.
 */
package de.talnolor.data.linestatus;

import de.talnolor.data.Message2;
import de.talnolor.data.Message3;
import de.talnolor.data.Product2;
import de.talnolor.data.SignetData;
import de.talnolor.data.impl.ProductImpl;
import de.talnolor.data.product.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * A line together with its current messages. The name signet shows the line name.
 */
public class LineStatus implements Product, Message3 {

	private final Product2 line;
	/**
	 * Taken once in the constructor and not refreshed here; a ProductImpl builds a new LineStatus
	 * after its HIM ids change.
	 */
	private final List<Message2> messages;

	public LineStatus(Product2 line) {
		this.line = line;
		if (line instanceof ProductImpl) {
			messages = ((ProductImpl) line).getMessages();
		} else {
			messages = new ArrayList<Message2>();
		}
	}

	public Product2 getLine() {
		return line;
	}

	public SignetData getNameSignet() {
		// Built anew on each call from the line's current text, icon and colours.
		return new Signet(line.getLineText(), line.getResourceName(), line.getBackgroundColor(), line.getTextColor());
	}

	/** The load of the line; the HCI results carry none, so there is no such signet. */
	public SignetData getPercentageSignet() {
		return null;
	}

	/** The signet that marks a line with messages, null while it runs without. */
	public SignetData getSignetData() {
		// For example, a ProductImpl with two HIM messages gives its name signet, while a line of
		// any other type always gives null because its list is empty.
		return messages.isEmpty() ? null : getNameSignet();
	}

	@Override
	public int getMessageCount() {
		return messages.size();
	}

	@Override
	public Message2 getMessage(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to getMessageCount() - 1.
		return messages.get(index);
	}

	@Override
	public LineStatus getStatus() {
		return this;
	}

	@Override
	public LineStatus getLineStatus() {
		return this;
	}

	@Override
	public String getLineId() {
		// Only lines that are Products are asked for a line id; any other line gives null.
		return line instanceof Product ? ((Product) line).getLineId() : null;
	}

	@Override
	public String getName() {
		return line.getName();
	}

	@Override
	public String getShortName() {
		return line.getShortName();
	}

	@Override
	public String getLongName() {
		return line.getLongName();
	}

	@Override
	public String getLineName() {
		return line.getLineName();
	}

	@Override
	public String getCategoryName() {
		return line.getCategoryName();
	}

	@Override
	public int getProductClass() {
		return line.getProductClass();
	}

	@Override
	public int getProductGroups() {
		return line.getProductGroups();
	}

	@Override
	public String getProductKey() {
		return line.getProductKey();
	}

	@Override
	public int getBackgroundColor() {
		return line.getBackgroundColor();
	}

	@Override
	public int getTextColor() {
		return line.getTextColor();
	}

	@Override
	public String getInfoText() {
		return line.getInfoText();
	}

	@Override
	public String getStatusText() {
		return line.getStatusText();
	}

	@Override
	public String getResourceName() {
		return line.getResourceName();
	}

	@Override
	public String getDescription() {
		return line.getDescription();
	}

	/**
	 * Immutable signet values; getColor and getBackgroundColor both return the background colour.
	 */
	static class Signet implements SignetData {

		private final String text;
		private final String icon;
		private final int backgroundColor;
		private final int textColor;

		Signet(String text, String icon, int backgroundColor, int textColor) {
			this.text = text;
			this.icon = icon;
			this.backgroundColor = backgroundColor;
			this.textColor = textColor;
		}

		@Override
		public String getText() {
			return text;
		}

		@Override
		public String getIcon() {
			return icon;
		}

		@Override
		public int getColor() {
			return backgroundColor;
		}

		@Override
		public int getTextColor() {
			return textColor;
		}

		@Override
		public int getBackgroundColor() {
			return backgroundColor;
		}
	}
}
