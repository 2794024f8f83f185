/*
 * Turns a whole byte array into gzip data and back, streaming through in-memory buffers. Both
 * methods close the gzip stream in a finally block and pass any IOException to the caller.
 */
package de.talnolor.cloud.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses and decompresses whole byte arrays in the gzip format.
 */
public class GzipUtils {

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            // Close has to come before toByteArray, because it writes the remaining compressed
            // data and the gzip trailer; a buffer read earlier would be cut short.
            gzip.close();
        }
        return out.toByteArray();
    }

    public static byte[] decompress(byte[] data) throws IOException {
        // Input without a gzip header already fails here with an IOException, before anything is
        // read.
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 only at the end of the compressed data, and each pass copies at most
            // 4096 bytes.
            while ((n = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            gzip.close();
        }
        return out.toByteArray();
    }
}
