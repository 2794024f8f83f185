/*
 * Turns byte arrays and serializable objects into Base64 text. serializeToBase64 writes the object
 * with Java serialization into an in-memory buffer, then passes the bytes to encodeBase64, which
 * encodes them and converts the result to a String.
 */
package de.talnolor.utils;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import lombok.SneakyThrows;

public final class ByteArrayTools {

    public static String encodeBase64(byte[] array) {
        // NO_WRAP keeps the output on a single line, with no inserted or trailing newlines.
        byte[] result = Base64.encode(array, Base64.NO_WRAP);

        return StringUtil.bytesToString(result);
    }

    @SneakyThrows
    public static String serializeToBase64(Serializable obj) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(obj);
            // Closing flushes the object stream's buffered data, so the byte array read further
            // down holds the complete serialized form.
            objectOutputStream.close();
        } catch (NotSerializableException e) {
            // NotSerializableException leaves unchanged; @SneakyThrows lets this checked exception
            // pass without a throws clause, while other I/O errors are logged in debug builds and
            // wrapped in a RuntimeException.
            throw e;
        } catch (IOException e) {
            if (AppHelper.isDebugBuild()) {
                Log.e("ByteArrayTools", "Exception while serializing " + obj, e);
            }
            throw new RuntimeException(e);
        }

        return encodeBase64(byteArrayOutputStream.toByteArray());
    }
}
