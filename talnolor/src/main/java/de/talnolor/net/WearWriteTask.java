/*
 * Writes one message to a wear channel's output stream on the session's executor, reports success
 * or the IOException to the session callback, and closes the stream whenever one was obtained.
 */
package de.talnolor.net;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.wearable.Channel;

import java.io.IOException;
import java.io.OutputStream;

class WearWriteTask implements Runnable
{
	final WearSessionListener listener;
	final Result result;

	WearWriteTask( WearSessionListener listener, Result result )
	{
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run( )
	{
		// Starts as null so the finally block can skip closing when no stream was obtained.
		OutputStream os = null;
		try
		{
			os = ((Channel.GetOutputStreamResult) result).getOutputStream();
			os.write(listener.message.getBytes());
			listener.callback.onSuccess();
		}
		catch (IOException ioe)
		{
			Log.w("WearNetworkSession", "writeDataToChannel: onResult: ioexception \n Could not send message from smartwatch to given node.\n" + "Node ID: "+
					listener.session.node.getNodeId() + "\nPath: "+listener.session.node.getPath() + "\nError message: "+
					ioe.getMessage() + "\nError cause: "+ioe.getCause(), ioe);
			listener.callback.onError(ioe);
		}
		finally
		{
			if (os != null)
			{
				try
				{
					os.close();
				}
				catch (IOException e1)
				{
					// A failed close is only logged, because success or the write error has
					// already been reported.
					Log.w("WearNetworkSession", "writeDataToChannel: onResult: ioexception \n Could not close Output Stream from smartwatch to given node.\nNode ID: "+
							listener.session.node.getNodeId() + "\nPath: "+listener.session.node.getPath() + "\nError message: "+
							e1.getMessage() + "\nError cause: "+e1.getCause(), e1);
				}
			}
		}
	}
}
