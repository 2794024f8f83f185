/*
 * Converts between HCI JSON bytes and model objects. parse decodes UTF-8 bytes into an HCIResult
 * through the Gson that RequestConfiguration supplies, and serialize encodes a request the other
 * way. ResultFrameDeserializer builds each service frame field by field, so that its result can be
 * typed by the frame's method.
 */
package de.talnolor.io.locate;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.net.request.RequestConfiguration;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * Reads HCI responses and writes HCI requests as JSON. The result of each service frame is read
 * as the type its method names.
 */
public class HciResultParser {

    /**
     * Both directions are fixed to UTF-8, so the bytes do not depend on the device's default
     * charset.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Context context;
    private final Gson gson;

    public HciResultParser(Context context) {
        this.context = context;
        this.gson = RequestConfiguration.getDefault();
    }

    /**
     * Null input gives null instead of an exception. Any other bytes are decoded as UTF-8 and
     * handed to Gson, which throws its own exception on malformed JSON.
     */
    public HCIResult parse(byte[] data) {
        if (data == null) {
            return null;
        }
        return gson.fromJson(new String(data, UTF8), HCIResult.class);
    }

    public byte[] serialize(HCIRequest request) {
        return gson.toJson(request).getBytes(UTF8);
    }

    /**
     * Reads a service result frame; res takes the result class of meth. A frame with an unknown
     * method keeps no result.
     */
    public static class ResultFrameDeserializer implements JsonDeserializer<HCIServiceResultFrame> {

        @Override
        public HCIServiceResultFrame deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext ctx)
                throws JsonParseException {
            // Anything but a JSON object, JSON null included, yields a null frame rather than an
            // empty one.
            if (json == null || !json.isJsonObject()) {
                return null;
            }
            JsonObject obj = json.getAsJsonObject();
            HCIServiceResultFrame frame = new HCIServiceResultFrame();
            // Fields are copied one at a time. An absent or JSON-null member leaves that property
            // of the frame unset.
            if (has(obj, "meth")) {
                frame.setMeth(ctx.deserialize(obj.get("meth"), HCIServiceMethod.class));
            }
            if (has(obj, "id")) {
                frame.setId(obj.get("id").getAsString());
            }
            if (has(obj, "err")) {
                HCIServiceError err = ctx.deserialize(obj.get("err"), HCIServiceError.class);
                frame.setErr(err);
            }
            if (has(obj, "errTxt")) {
                frame.setErrTxt(obj.get("errTxt").getAsString());
            }
            // meth has to be read before res, because the method's getResultClass decides the type
            // res is deserialized as. Without meth, res is skipped and stays unset.
            if (frame.getMeth() != null && has(obj, "res")) {
                frame.setRes(ctx.<de.talnolor.hci.model.HCIServiceResult>deserialize(obj.get("res"),
                        frame.getMeth().getResultClass()));
            }
            return frame;
        }

        /**
         * An explicit JSON null counts as missing, so getAsString and ctx.deserialize are never
         * called on a JsonNull member.
         */
        private static boolean has(JsonObject obj, String name) {
            return obj.has(name) && !obj.get(name).isJsonNull();
        }
    }
}
