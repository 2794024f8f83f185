/*
 * Wraps one GoogleApiClient for the Wearable API and offers data item, channel and capability
 * operations that work whether or not it is connected yet. Each operation first calls
 * ensureConnected; when connected it calls the Wearable API at once and attaches a result callback
 * that relays to the caller's WearCallback. Otherwise connecting starts and a task goes to
 * runOrQueue. ConnectionCallbackHandler runs queued tasks on connect; ConnectionFailureHandler
 * calls onUnavailable on them on failure.
 */
package de.talnolor.wear;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * Default way to connect to wearable device
 * 
 */
public class WearApiClient {
	private Context context;
	GoogleApiClient apiClient;
	/**
	 * FIFO queue of tasks waiting for a connection; read and changed only under the lock on this
	 * object.
	 */
	Queue<PendingTask> pendingTasks;

	public WearApiClient(Context context) {
		this.context = context;
		pendingTasks = new LinkedList<PendingTask>();
		// Only builds the client; connecting starts lazily on the first operation.
		connectClient();
	}

	private void connectClient() {
		apiClient = new GoogleApiClient.Builder(context).addApi(Wearable.API)
				.addConnectionCallbacks(new ConnectionCallbackHandler(this))
				.addOnConnectionFailedListener(new ConnectionFailureHandler(this))
				.build();
	}

	/**
	 * Returns true only if already connected; otherwise starts the asynchronous connect() and
	 * returns false, so the caller must not use apiClient yet.
	 */
	private boolean ensureConnected() {
		if (!apiClient.isConnected()) {
			apiClient.connect();
			return false;
		}
		return true;
	}

	/**
	 * Checks the connection again under the lock the connection handlers take while draining, so a
	 * connect that finished meanwhile runs the task at once.
	 */
	private synchronized void runOrQueue(PendingTask task) {
		if (apiClient.isConnected()) {
			task.run();
		} else {
			pendingTasks.add(task);
		}
	}

	@SuppressWarnings("rawtypes")
	public void putDataItem(PutDataMapRequest req, WearCallback callback) {
		if (!ensureConnected()) {
			runOrQueue(new PutDataRequestTask(this, req, callback));
		} else {
			PendingResult result = Wearable.DataApi.putDataItem(apiClient, req.asPutDataRequest());
			result.setResultCallback(new PutDataResultCallback(this, callback));
		}
	}

	@SuppressWarnings("rawtypes")
	public void deleteDataItems(Uri uri, boolean prefix, WearCallback callback) {
		if (!ensureConnected()) {
			runOrQueue(new DeleteDataTask(this, uri, prefix, callback));
		} else {
			PendingResult natEntryInvalidResult = Wearable.DataApi.deleteDataItems(apiClient,
					uri, prefix ? DataApi.FILTER_PREFIX : DataApi.FILTER_LITERAL);
			natEntryInvalidResult.setResultCallback(new DeleteDataResultCallback(this, callback));
		}
	}

	@SuppressWarnings("rawtypes")
	public void openInputChannel(Channel channel, @NonNull WearCallback callback) {
		// A null channel is reported through onError at once, before any connect is tried.
		if (channel == null) {
			callback.onError("channel==null");
		} else if (!ensureConnected()) {
			runOrQueue(new ChannelReadTask(this, channel, callback));
		} else {
			PendingResult natInputStreamRes = channel.getInputStream(apiClient);
			natInputStreamRes.setResultCallback(new InputStreamResultCallback(this, callback));
		}
	}

	@SuppressWarnings("rawtypes")
	public void openOutputChannel(Channel channel, @NonNull WearCallback callback) {
		if (channel == null) {
			callback.onError("channel==null");
		} else if (!ensureConnected()) {
			runOrQueue(new ChannelWriteTask(this, channel, callback));
		} else {
			PendingResult natOutputStreamRes = channel.getOutputStream(apiClient);
			natOutputStreamRes.setResultCallback(new OutputStreamResultCallback(this, callback));
		}
	}

	@SuppressWarnings("rawtypes")
	public void openChannel(String channelPath, @NonNull WearCallback callback) {
		if (!ensureConnected()) {
			runOrQueue(new OpenChannelTask(this, channelPath, callback));
		} else {
			// Finds nodes with the "channel_provider" capability; ChannelOpenTask then picks one
			// and opens the channel to it.
			getCapability("channel_provider", new ChannelOpenTask(this, channelPath,
					callback));
		}
	}

	@SuppressWarnings("rawtypes")
	public void closeChannel(Channel channel, int errorCode) {
		// When not connected the close is skipped without any error.
		if (apiClient != null && apiClient.isConnected()) {
			channel.close(apiClient, errorCode);
		}
	}

	@SuppressWarnings("rawtypes")
	public void getCapability(String identifer, NodesCallback callback) {
		if (!ensureConnected()) {
			// This task runs at once if connected meanwhile, else waits for the next connect callback.
			runOrQueue(new CapabilityTask(this, identifer, callback));
		} else {
			PendingResult natTvNodeRes = Wearable.CapabilityApi.getCapability(apiClient,
					identifer, CapabilityApi.FILTER_REACHABLE);
			natTvNodeRes.setResultCallback(new CapabilityResultCallback(this, callback));
		}
	}

	/**
	 * Prefers a nearby node; otherwise the last node of the set is used.
	 */
	public static String pickNodeId(Set<Node> nodeSet) {
		String id = null;
		// Example: A (far), B (near), C (far) gives B, the loop stopping there; A and C both far
		// give C, the last id written. An empty set gives null; "last" follows the set's iteration
		// order.
		for (Node node : nodeSet) {
			if (node.isNearby()) {
				id = node.getId();
				break;
			}
			id = node.getId();
		}
		return id;
	}
}
