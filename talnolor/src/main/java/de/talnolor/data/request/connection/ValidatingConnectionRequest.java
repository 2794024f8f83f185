/*
 * Checks a connection request around the station resolution done by StationResolver. execute fails
 * with INPUT_INCOMPLETE when the start (including the alternative start) or the target is missing
 * and there is no reconstruction context. If a context exists, it fills missing endpoints from the
 * first and last stop of the reconstructed connection. finish fails with INPUT_EQUIVALENT when two
 * neighbouring points along start, vias and target have the same name.
 */
package de.talnolor.data.request.connection;

import de.talnolor.app.AppEnvironment;
import de.talnolor.data.Connection2;
import de.talnolor.data.Location2;
import de.talnolor.data.request.RequestListener2;
import de.talnolor.data.request.RequestStatus;
import de.talnolor.data.request.StationResolver;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.net.CancelToken;
import de.talnolor.net.Cipher;
import de.talnolor.net.ConnectionReconstructor;

public class ValidatingConnectionRequest extends StationResolver {

	public ValidatingConnectionRequest(AppEnvironment client,
			ConnectionRequest params, RequestListener2 listener,TalnolorFragment fragment, String source) {
		super(client, params, listener, fragment, source);
	}

	@Override
	protected void execute() {
		if (((params.getStartLocation() == null && params.getAlternativeStart() == null)
				|| ((ConnectionRequest) params).getTarget() == null)
				&& ((ConnectionRequest) params).getReconstructionContext() == null) {
			listener.onRequestFailed(params,
					RequestStatus.INPUT_INCOMPLETE, null);
			return;
		}
		
		// missing start or target are taken from the reconstructed connection
		if ((params.getStartLocation() == null
				|| ((ConnectionRequest) params).getTarget() == null)
				&& ((ConnectionRequest) params).getReconstructionContext() != null) {
		    // If reconstruction returns null, the missing endpoints stay null and super.execute
		    // still runs.
		    final CancelToken cipher = Cipher.create(env.getContext());
		    Connection2 c = ConnectionReconstructor.reconstructConnection(env.getContext(),
		             (ConnectionRequest) params, cipher,
				new ReconstructionCallback(this));
			if (c != null) {
				if (params.getStartLocation() == null) {
					params.setStartLocation(c.getFirstStop().getLocation());
				}
				if (((ConnectionRequest) params).getTarget() == null) {
					((ConnectionRequest) params).setTarget(c.getLastStop().getLocation());
				}
			}
		}
		
		super.execute();
	}

	@Override
    protected void finish() {
		// With an alternative start, last begins as "", so the start name is not compared with the
		// first via.
		String last = "";
		if (params.getAlternativeStart() == null) {
		    last = params.getStartLocation().getName();
		}
		boolean hasEquivalent = false;
		// Null vias are skipped, so the names on either side of a gap are still compared. Example:
		// start "A", via "A" gives INPUT_EQUIVALENT.
		for (int i = 0; i < ((ConnectionRequest) params).getViaCount(); ++i) {
			Location2 via = ((ConnectionRequest) params).getViaLocation(i);
			if (via != null) {
				if (last.equals(via.getName())) {
					hasEquivalent = true;
				}
				last = via.getName();
			}
		}
		
		if (last.equals(((ConnectionRequest) params).getTarget().getName())) {
			hasEquivalent = true;
		}
		
		if (hasEquivalent) {
			listener.onRequestFailed(params,
					RequestStatus.INPUT_EQUIVALENT, null);
			return;
		}

		super.finish();
    }
}
