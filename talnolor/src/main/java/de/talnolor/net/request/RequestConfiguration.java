package de.talnolor.net.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.io.locate.HciResultParser;

/**
 * The JSON setup for reading and writing HCI data: service result frames get their result type
 * from their method.
 */
public class RequestConfiguration {

    private static Gson defaultGson;

    public static synchronized Gson getDefault() {
        if (defaultGson == null) {
            defaultGson = create();
        }
        return defaultGson;
    }

    public static Gson create() {
        return new GsonBuilder()
                .registerTypeAdapter(HCIServiceResultFrame.class, new HciResultParser.ResultFrameDeserializer())
                .create();
    }
}
