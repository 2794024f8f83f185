package de.talnolor.data.codec;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.talnolor.data.Connection2;
import de.talnolor.data.connection.Connection;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;

/**
 * Writes a connection as text (the JSON of a reconstruction result) and reads it back, e.g. to
 * hand it to the watch.
 */
public class ConnectionCodec {

	private static final Gson GSON = new Gson();

	/** The text of the connection, null for a connection that does not come from HCI. */
	public static String encode(Connection2 connection) {
		if (!(connection instanceof Connection)) {
			return null;
		}
		return GSON.toJson(((Connection) connection).toResult());
	}

	/** The connection of the text, null if the text is none. */
	public static Connection2 decode(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			HCIServiceResult_Reconstruction result = GSON.fromJson(text, HCIServiceResult_Reconstruction.class);
			if (result == null || result.getOutConL() == null || result.getOutConL().isEmpty() || result.getCommon() == null) {
				return null;
			}
			return new Connection(result);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
