/*
 * Queues a capability lookup on the Wear client: run hands the identifier to getCapability, and
 * both failure paths go to the same nodes callback that receives the result.
 */
package de.talnolor.wear;

/**
 * Looks up the nodes of a capability once the client is connected.
 */
class CapabilityTask extends PendingTask {
  private final String identifier;
  private final NodesCallback nodesCallback;

  CapabilityTask(WearApiClient client, String identifier, NodesCallback nodesCallback) {
    // The base callback stays null because nodesCallback takes all outcomes.
    super(client, null);
    this.identifier = identifier;
    this.nodesCallback = nodesCallback;
  }

  @Override
  public void onUnavailable() {
    nodesCallback.onUnavailable();
  }

  @Override
  public void onError(String errorMsg) {
    nodesCallback.onError(errorMsg);
  }

  @Override
  public void run() {
    client.getCapability(identifier, nodesCallback);
  }
}
