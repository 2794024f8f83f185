/*
 * Worker thread that fetches one tile package described by a TileRequest into the app's external
 * tiles directory. The source is a bundled asset of the same name when one exists. Otherwise it is
 * the request URL, unless the OFFLINE_ONLY config flag is set or the URL is empty. After the copy
 * with progress reports, one fixed PNG entry can be extracted from the saved archive under a
 * second name. Results go to the optional ProgressListener: onComplete on success, and onError for
 * invalid or unsupported requests or any exception.
 */
package de.talnolor.maps.livemap2;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import de.talnolor.app.AppConfig;
import de.talnolor.data.progress.ProgressListener;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.net.ConnectionFactory;
import de.talnolor.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TileDownloader extends Thread {
    private Context context;

    private ProgressListener listener;
    private TileRequest info;

    public TileDownloader(Context context, ProgressListener listener, @NonNull TileRequest info) {
        this.context = context;
        this.listener = listener;
        this.info = info;
    }

    /**
     * Probes by opening the asset under tiles/. Any exception, such as a missing file, counts as
     * absent, and the probe stream is closed either way.
     */
    private boolean existsInAssets(String url) {
        AssetManager am = context.getAssets();
        InputStream input = null;
        try {
            input = am.open("tiles" + File.separator + url);
        } catch (Exception e) {
            return false;
        } finally {
            StreamUtils.closeQuietly(input);
        }

        return true;
    }

    /**
     * Resolves the request's file name inside the app-specific external tiles directory; it is
     * rebuilt on each call rather than cached.
     */
    private String getTargetPath() {
        return new File(context.getExternalFilesDir("tiles"), info.getFileName()).getAbsolutePath();
    }

    @Override
    public void run() {
        // An invalid request is reported as an UNKNOWN error without touching disk or network.
        if (info.isValid()) {
            InputStream input = null;
            FileOutputStream output = null;
            ZipFile zip = null;

            try {
                String fileName = info.getFileName();

                // Bundled assets take priority over the network, so packaged tiles are copied even
                // when the app is offline-only.
                if (existsInAssets(fileName)) {
                    input = context.getAssets().open("tiles" + File.separator + fileName);
                } else {
                    // With no asset, and either offline-only configured or no URL, the request is
                    // rejected as unsupported and run returns before writing anything.
                    if (AppConfig.getInstance().getBoolean("OFFLINE_ONLY", false) || TextUtils.isEmpty(info.getUrl())) {
                        if (listener != null) {
                            listener.onError(new RequestError(ErrorCode.REQUEST_UNSUPPORTED, null));
                        }

                        return;
                    }

                    input = openUrl(info.getUrl()).getInputStream();
                }

                File parent = (new File(getTargetPath())).getParentFile();

                // Creates the tiles directory when it is missing; if that fails, the exception is
                // turned into an error report by the catch below.
                if (!(parent.exists() || parent.mkdirs())) {
                    throw new RuntimeException("file not found");
                }

                output = new FileOutputStream(getTargetPath());
                StreamUtils.copyStreamWithProgress(input, output, listener, info.getBufferSize());
                // The written file is closed here before ZipFile reopens it. The variables still
                // hold these streams, so finally closes them again.
                StreamUtils.closeQuietly(input);
                StreamUtils.closeQuietly(output);

                // copy a single tile out of the downloaded archive
                if (!TextUtils.isEmpty(info.getExtractName())) {
                    zip = new ZipFile(new File(getTargetPath()));
                    // Looks up entry 7/73/55.png first and falls back to 6/36/27.png. When neither
                    // exists, nothing is extracted, yet completion is still reported.
                    ZipEntry entry = zip.getEntry("7" + File.separator + "73" + File.separator + "55.png");

                    if (entry == null) {
                        entry = zip.getEntry("6" + File.separator + "36" + File.separator + "27.png");
                    }

                    if (entry != null) {
                        input = zip.getInputStream(entry);
                        // The extracted tile is written next to the archive under the request's
                        // extract name.
                        File targetFile = new File(context.getExternalFilesDir("tiles"), info.getExtractName());
                        output = new FileOutputStream(targetFile);
                        StreamUtils.copyStream(input, output);
                    }
                }

                if (listener != null) {
                    listener.onComplete();
                }

            } catch (Exception e) {
                e.getMessage();
                if (listener != null) {
                    // Any failure, whether in download, directory creation or extraction, becomes
                    // an UNKNOWN error carrying the exception message.
                    listener.onError(new RequestError(ErrorCode.UNKNOWN, null, e.getMessage()));
                }
            } finally {
                StreamUtils.closeQuietly(input);
                StreamUtils.closeQuietly(output);
                StreamUtils.closeQuietly(zip);
            }
        } else if (listener != null) {
            listener.onError(new RequestError(ErrorCode.UNKNOWN, null));
        }
    }

    /**
     * A malformed URL is rethrown unchecked; run's catch reports it like any other failure.
     */
    private URLConnection openUrl(String url) throws IOException {
        try {
            return ConnectionFactory.openConnection(context, url);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }
}
