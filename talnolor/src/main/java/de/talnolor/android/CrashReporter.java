/*
 * Installs a process-wide handler that appends each uncaught exception's stack trace to crash.log
 * in the app's files directory. It then passes the exception on to the handler that was installed
 * before, so the usual crash handling still follows.
 */
package de.talnolor.android;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes the stack trace of an uncaught exception to a file of the app before the default handler
 * ends the process.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static CrashReporter instance;

    private final Application application;
    /**
     * The default handler captured at init, which may be null.
     */
    private final Thread.UncaughtExceptionHandler previous;

    private CrashReporter(Application application, Thread.UncaughtExceptionHandler previous) {
        this.application = application;
        this.previous = previous;
    }

    /**
     * Installs the reporter once per process.
     */
    public static synchronized void init(Application application) {
        // The instance check makes repeat calls do nothing. Without it, a second call would
        // capture this reporter as its own previous handler and recurse forever.
        if (instance == null && application != null) {
            instance = new CrashReporter(application, Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(instance);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        // One report looks like "<millis> <versionName> <threadName>", a newline, then the trace
        // and a blank line.
        String report = System.currentTimeMillis() + " " + BuildConfig.VERSION_NAME + " " + thread.getName() + "\n" + trace + "\n";
        // The second argument opens the file in append mode, so earlier reports are kept. A write
        // failure is only logged, so the delegation below still runs.
        try (FileOutputStream out = new FileOutputStream(new File(application.getFilesDir(), "crash.log"), true)) {
            out.write(report.getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e("CrashReporter", "cannot write crash report", e);
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
