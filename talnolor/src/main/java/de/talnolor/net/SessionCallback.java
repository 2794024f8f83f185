package de.talnolor.net;

/**
 * Receives the outcome of sending a message to a connected node.
 */
public interface SessionCallback
{
	/**
	 * Is called after the message was successfully sent to a connected node.
	 */
	void onSuccess( );

	/**
	 * Is called if something went wrong in sending the message.
	 *
	 * @param e the cause of the failure
	 */
	void onError( Exception e );
}
