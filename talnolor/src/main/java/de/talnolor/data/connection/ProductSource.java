/*
 * Wraps one HCI product together with the common data of its result, and answers queries for
 * names, number, line, category, icon, operator and messages. Each getter reads the product's own
 * fields first and falls back to its product context where one exists. Icon and operator are
 * stored on the product as indices into the common lists, so those lookups range-check the index
 * and return null when the index or the list is missing. Only the two references are kept, so
 * every call reads the model anew.
 */
package de.talnolor.data.connection;

import de.talnolor.data.Message2;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIProductContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the fields of an HCI product together with the common data it refers to.
 */
public class ProductSource {

	/**
	 * Every getter dereferences this without a null check, so a null product makes them throw
	 * NullPointerException.
	 */
	private final HCIProduct product;
	/**
	 * May be null; the icon and operator lookups then return null, and getMessages returns an
	 * empty list.
	 */
	private final HCICommon common;

	public ProductSource(HCIProduct product, HCICommon common) {
		this.product = product;
		this.common = common;
	}

	/**
	 * The context may be null, and every caller checks for that before reading from it.
	 */
	private HCIProductContext context() {
		return product.getProdCtx();
	}

	public String getName() {
		return product.getName();
	}

	public String getShortName() {
		// Falls back to the full name only when no short name is set; an empty short name is
		// returned as it is.
		return product.getNameS() != null ? product.getNameS() : product.getName();
	}

	public String getLongName() {
		// Example: name "Bus 1" with addName "Express" gives "Bus 1 (Express)"; a null or empty
		// addName gives the plain name.
		if (product.getAddName() != null && product.getAddName().length() > 0) {
			return product.getName() + " (" + product.getAddName() + ")";
		}
		return product.getName();
	}

	public String getNumber() {
		// The product's own number wins, the context's number is used only when the product has
		// none, and the result is null when neither exists.
		return product.getNumber() != null ? product.getNumber() : context() != null ? context().getNum() : null;
	}

	public String getLineName() {
		return context() != null && context().getLine() != null ? context().getLine() : null;
	}

	public String getLineId() {
		return context() != null ? context().getLineId() : null;
	}

	public String getCategoryName() {
		if (context() == null) {
			return null;
		}
		// The long category output is preferred over the plain one.
		return context().getCatOutL() != null ? context().getCatOutL() : context().getCatOut();
	}

	public String getCategoryCode() {
		return context() != null ? context().getCatCode() : null;
	}

	public int getProductClass() {
		// A missing class unboxes to 0.
		return product.getCls() != null ? product.getCls() : 0;
	}

	public String getIconName() {
		Integer icoX = product.getIcoX();
		// The index must lie in 0..size-1 of the common icon list. Example: with three icons, icoX
		// 2 reads the third icon and icoX 3 returns null.
		if (icoX == null || icoX < 0 || common == null || common.getIcoL() == null || icoX >= common.getIcoL().size()) {
			return null;
		}
		return common.getIcoL().get(icoX).getRes();
	}

	public String getIconText() {
		Integer icoX = product.getIcoX();
		if (icoX == null || icoX < 0 || common == null || common.getIcoL() == null || icoX >= common.getIcoL().size()) {
			return null;
		}
		return common.getIcoL().get(icoX).getTxt();
	}

	public String getOperator() {
		Integer oprX = product.getOprX();
		if (oprX == null || oprX < 0 || common == null || common.getOpL() == null || oprX >= common.getOpL().size()) {
			return null;
		}
		return common.getOpL().get(oprX).getName();
	}

	/** The messages of the HIM entries with the given ids. */
	public List<Message2> getMessages(List<String> himIds) {
		List<Message2> messages = new ArrayList<Message2>();
		// Null ids or missing common data give an empty list rather than null.
		if (himIds == null || common == null || common.getHimL() == null) {
			return messages;
		}
		// Messages follow the order of the common HIM list, not the order of himIds. Duplicate ids
		// in himIds do not duplicate messages. A null act flag counts as active; only an explicit
		// false skips the entry.
		for (HCIHimMessage him : common.getHimL()) {
			if (him.getHid() != null && himIds.contains(him.getHid())
					&& (him.getAct() == null || him.getAct())) {
				messages.add(DataConverter.toMessage(him, common));
			}
		}
		return messages;
	}
}
