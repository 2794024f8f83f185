package de.talnolor.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import de.talnolor.data.progress.ProgressListener;

public class StreamUtils {

    /**
     * Copy the contents of a stream to another. Both the input and output streams remain open after this method has
     * completed.
     *
     * @param from the source stream
     * @param to   the target stream
     * @return the number of bytes copied
     * @throws IOException any I/O (from reading the input stream or writing to the output stream etc.) exception that
     *                     occured is thrown
     */
    public static long copyStream(InputStream from, OutputStream to) throws IOException {
        // A total size of -1 and no listener turn progress tracking off.
        return copyStreamWithProgress(from, to, null, -1);
    }

    /**
     * Copy the contents of a stream to another. Both the input and output streams remain open after this method has
     * completed.
     *
     * @param from            the source stream
     * @param to              the target stream
     * @param progressCallback if not null, the copied size is tracked in steps of totalSize / 50
     * @param totalSize        number of total bytes to copy
     * @return the number of bytes copied
     * @throws IOException any I/O (from reading the input stream or writing to the output stream etc.) exception that
     *                     occured is thrown
     */
    public static long copyStreamWithProgress(InputStream from, OutputStream to,
                                              ProgressListener progressCallback, int totalSize)
            throws IOException {
        // Reads in 8 KiB chunks until end of stream. The total is a long, so copies beyond the int
        // range are still counted.
        byte[] buf = new byte[8192];
        long total = 0;
        int callbackStepSize = -1;
        int nextCallbackTriggerSize = callbackStepSize;

        if (totalSize > 0) {
            // Progress steps are fiftieths of the total, e.g. 100000 bytes give steps of 2000.
            // Totals below 50 give a step of 0.
            callbackStepSize = totalSize / 50;
            nextCallbackTriggerSize = callbackStepSize;
        }

        while (true) {
            int r = from.read(buf);
            if (r == -1) {
                break;
            }
            to.write(buf, 0, r);
            total += r;

            // advance to the next progress step
            if (progressCallback != null && callbackStepSize != -1 && total > nextCallbackTriggerSize) {
                // The threshold advances by only one step per read, even if that read crosses
                // several steps.
                nextCallbackTriggerSize += callbackStepSize;
            }

        }
        return total;
    }

    /**
     * Close a (input or output) stream.
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored and an IOException from close is swallowed; other exceptions still
        // propagate.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // ignore
        }
    }
}
