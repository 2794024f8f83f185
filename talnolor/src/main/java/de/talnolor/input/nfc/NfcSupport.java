package de.talnolor.input.nfc;

import android.content.Context;
import android.nfc.NfcAdapter;

/**
 * Location input from NFC tags.
 */
public class NfcSupport {

    /**
     * Whether the device can read NFC tags now: it has an adapter and it is switched on.
     */
    public static boolean isAvailable(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }
}
