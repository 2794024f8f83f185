/*
 * Wraps the HCI result of a subscription request and reads it on demand. isOk checks every service
 * frame for errors, and getSubscriptionIds gathers ids from both create and search frames in frame
 * order. Both methods dereference the result directly, so it must not be null.
 */
package de.talnolor.data.connection;

import de.talnolor.data.SubscrResult;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrCreate;
import de.talnolor.hci.model.HCIServiceResult_SubscrSearch;
import de.talnolor.hci.model.HCISubscrOverview;

import java.util.Vector;

/**
 * A subscription answer read from an HCI result.
 */
public class SubscrResultImpl implements SubscrResult {

	private final HCIResult result;

	public SubscrResultImpl(HCIResult result) {
		this.result = result;
	}

	@Override
	public boolean isOk() {
		// A result with no frames at all counts as failure, not success.
		if (result.getSvcResL() == null || result.getSvcResL().isEmpty()) {
			return false;
		}
		for (HCIServiceResultFrame frame : result.getSvcResL()) {
			// A null error on a frame counts as OK; any other code fails the whole result.
			if (frame.getErr() != null && frame.getErr() != HCIServiceError.OK) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Vector<String> getSubscriptionIds() {
		Vector<String> ids = new Vector<String>();
		if (result.getSvcResL() == null) {
			return ids;
		}
		for (HCIServiceResultFrame frame : result.getSvcResL()) {
			if (frame.getRes() instanceof HCIServiceResult_SubscrCreate) {
				Integer id = ((HCIServiceResult_SubscrCreate) frame.getRes()).getSubscrId();
				if (id != null) {
					// Ids are stored as strings. The Vector keeps duplicates, so an id found in
					// two frames appears twice.
					ids.add(String.valueOf(id));
				}
			} else if (frame.getRes() instanceof HCIServiceResult_SubscrSearch
					&& ((HCIServiceResult_SubscrSearch) frame.getRes()).getSubscrL() != null) {
				for (HCISubscrOverview overview : ((HCIServiceResult_SubscrSearch) frame.getRes()).getSubscrL()) {
					// Overview entries without an id are skipped.
					if (overview.getSubscrId() != null) {
						ids.add(String.valueOf(overview.getSubscrId()));
					}
				}
			}
		}
		return ids;
	}

	/** HCI subscriptions carry no push type; -1. */
	@Override
	public int getAttempt(String id) {
		return -1;
	}
}
