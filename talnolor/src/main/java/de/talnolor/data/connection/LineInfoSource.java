/*
 * Collects the active HIM messages of an HCI HIM search as a line info result and serves them as
 * its own message list.
 */
package de.talnolor.data.connection;

import de.talnolor.data.LineInfoResult;
import de.talnolor.data.Message2;
import de.talnolor.data.Message3;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIServiceResult_HimSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a line from an HCI HIM search result; inactive messages are left out.
 */
public class LineInfoSource implements LineInfoResult, Message3 {

	private final List<Message2> messages = new ArrayList<Message2>();

	public LineInfoSource(HCIServiceResult_HimSearch result) {
		if (result.getMsgL() != null) {
			for (HCIHimMessage him : result.getMsgL()) {
				// A missing active flag counts as active; only an explicit false drops the
				// message.
				if (him.getAct() == null || him.getAct()) {
					messages.add(DataConverter.toMessage(him, result.getCommon()));
				}
			}
		}
	}

	@Override
	public Message3 getMessages() {
		// The result is its own message list, so count and lookup read the same messages.
		return this;
	}

	@Override
	public int getMessageCount() {
		return messages.size();
	}

	@Override
	public Message2 getMessage(int index) {
		return messages.get(index);
	}
}
