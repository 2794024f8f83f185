/*
 * Reads a wear channel's input stream to its end, stores the bytes in the owning request's
 * response, then reports success or failure to the owner's callback.
 */
package de.talnolor.net;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.wearable.Channel;

import de.talnolor.app.RequestException;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

class ReadChannelTask implements Runnable
{
	final WearRequest owner;
	final Result result;

	ReadChannelTask( WearRequest owner, Result result )
	{
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run( )
	{
		InputStream is = ((Channel.GetInputStreamResult) result).getInputStream();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try
		{
			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1; a 3000-byte stream takes reads of
			// 1024, 1024 and 952 bytes.
			for (int len; (len = is.read(buffer)) != -1; )
			{
				baos.write(buffer, 0, len);
			}
			// Fill the parent objects.
			owner.response.bytes = baos.toByteArray();
			baos.close();

			owner.callback.onSuccess();
		}
		catch (OutOfMemoryError ex)
		{
			// Running out of memory while buffering gets its own status code, separate from other
			// read errors; both carry the response's attempt value.
			owner.callback.onError(new RequestException(TalnolorDataTypes.NetworkStatuscodes.ERROR_OUT_OF_MEMORY, ex.toString(), owner.response.attempt));
		}
		catch (Exception ex)
		{
			owner.callback.onError(new RequestException(TalnolorDataTypes.NetworkStatuscodes.ERROR_STREAM_READ, ex, owner.response.attempt));
		}
		finally
		{
			StreamUtils.closeQuietly(is);
		}
	}
}
