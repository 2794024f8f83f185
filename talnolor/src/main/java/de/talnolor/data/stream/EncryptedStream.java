package de.talnolor.data.stream;

import de.talnolor.utils.EncryptionUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A downloaded timetable as it is stored: encrypted. Once enabled it is read decrypted.
 */
public class EncryptedStream {

    private final byte[] data;
    private byte[] decrypted;

    /**
     * @throws IllegalArgumentException without data
     */
    public EncryptedStream(byte[] data) {
        if (data == null || data.length == 0) {
            throw new IllegalArgumentException("no timetable data");
        }
        this.data = data;
    }

    /** Decrypts the data, or forgets the decrypted copy. */
    public void setEnabled(boolean enabled) throws IOException {
        if (!enabled) {
            decrypted = null;
            return;
        }
        if (decrypted == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            EncryptionUtils.decryptStream(new ByteArrayInputStream(data), out);
            decrypted = out.toByteArray();
        }
    }

    public boolean isEnabled() {
        return decrypted != null;
    }

    /** The decrypted timetable; null until enabled. */
    public InputStream getInputStream() {
        return decrypted != null ? new ByteArrayInputStream(decrypted) : null;
    }
}
