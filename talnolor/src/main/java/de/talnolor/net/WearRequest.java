package de.talnolor.net;

import com.google.android.gms.common.api.Result;

import de.talnolor.app.RequestException;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.proxy.RequestProxy;
import de.talnolor.wear.WearCallback;

/**
 * An HTTP request that the connected phone runs for the watch (see RequestProxy): the request is
 * written as one line over the session, then the whole answer is read back.
 */
public class WearRequest implements SessionCallback
{
	/**
	 * Hears when the answer is in {@link Response#bytes} or why there is none.
	 */
	public interface Callback
	{
		void onSuccess( );

		void onError( RequestException e );
	}

	public static class Response
	{
		byte[] bytes;
		int attempt;

		public byte[] getBytes( )
		{
			return bytes;
		}

		public int getAttempt( )
		{
			return attempt;
		}
	}

	final WearSession session;
	final String message;
	final Response response = new Response();
	final Callback callback;

	public WearRequest( WearSession session, String url, byte[] body, TalnolorDataTypes.HttpMethod method, Callback callback )
	{
		this.session = session;
		this.message = RequestProxy.encode(url, body, method) + "\n";
		this.callback = callback;
	}

	/**
	 * Sends the request; each call counts as a new attempt.
	 */
	public void execute( )
	{
		response.attempt++;
		response.bytes = null;
		session.send(message, this);
	}

	public Response getResponse( )
	{
		return response;
	}

	@Override
	public void onSuccess( )
	{
		session.receive(new AnswerCallback(this));
	}

	@Override
	public void onError( Exception e )
	{
		callback.onError(new RequestException(TalnolorDataTypes.NetworkStatuscodes.ERROR_CONNECTION, e, response.attempt));
	}

	/**
	 * Reads the answer on the session thread once the input stream is open.
	 */
	static final class AnswerCallback implements WearCallback
	{
		final WearRequest request;

		AnswerCallback( WearRequest request )
		{
			this.request = request;
		}

		@Override
		public void onResult( Result result )
		{
			request.session.executor.execute(new ReadChannelTask(request, result));
		}

		public void onUnavailable( )
		{
			request.callback.onError(new RequestException(TalnolorDataTypes.NetworkStatuscodes.ERROR_CONNECTION, "wear unavailable", request.response.attempt));
		}

		public void onError( String error )
		{
			request.callback.onError(new RequestException(TalnolorDataTypes.NetworkStatuscodes.ERROR_STREAM_READ, error, request.response.attempt));
		}
	}
}
