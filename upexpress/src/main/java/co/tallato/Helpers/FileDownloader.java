/*
 * Downloads a file over HTTP into the public Downloads directory under one fixed name, and later
 * opens that file in an external viewer app. downloadFile streams the response to disk one
 * megabyte at a time, replaces any earlier download, and deletes the partial file when an I/O
 * error occurs. openPdfFile finds the same fixed path and shares it through a FileProvider content
 * URI, so it only works after a successful downloadFile. downloadFile does blocking network I/O,
 * so Android requires it to run off the main thread.
 */
package co.tallato.Helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import co.tallato.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This File contains the logic used to download and open a PDF file
 */

public class FileDownloader {
    private static final String DOWNLOADED_FILE_NAME = "downloaded_file.pdf";
    private static final int MEGABYTE = 1024 * 1024;
    /**
     * This value is resolved once, when the class loads. Both the download and the open step build
     * their file path from it.
     */
    private static final java.io.File EXTERNAL_STORAGE_PUBLIC_DIRECTORY = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    private Context context;

    public FileDownloader(Context context) {
        this.context = context;
    }
    // Function to download the file from the given URL
    public Void downloadFile(String fileUrl) {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL url = new URL(fileUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            // FileOutputStream truncates the fixed file, so each download overwrites the previous
            // one.
            fileOutputStream = new FileOutputStream(createPdfFileDirectory());
            byte[] buffer = new byte[MEGABYTE];
            int bufferLength;
            // The loop ends when read returns -1 at end of stream. Each pass writes only the bytes
            // actually read, not the whole buffer.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, bufferLength);
            }
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // The file is deleted only if the output stream was opened. A failure while connecting
            // therefore leaves an earlier download in place.
            if (fileOutputStream != null) {
                new File(EXTERNAL_STORAGE_PUBLIC_DIRECTORY, DOWNLOADED_FILE_NAME).delete();
            }
        } finally {
            // Closing again after the explicit close in the try has no further effect. On the
            // failure path, this is the only close.
            closeQuietly(fileOutputStream);
            closeQuietly(inputStream);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Always returns null, because the Void return type carries no result.
        return null;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File createPdfFileDirectory() throws IOException {
        File pdfFileToCreate = new File(EXTERNAL_STORAGE_PUBLIC_DIRECTORY, DOWNLOADED_FILE_NAME);
        // createNewFile returns false when the file already exists. The result is ignored because
        // the caller truncates and rewrites the file anyway.
        pdfFileToCreate.createNewFile();
        return pdfFileToCreate;
    }

    // Function to open the downloaded PDF file with an app that can view it
    public void openPdfFile(String mimetype) {
        // Builds the same path that downloadFile writes to, so this only finds the file from the
        // last download.
        File pdfFileToOpen = new File(EXTERNAL_STORAGE_PUBLIC_DIRECTORY + "/" + DOWNLOADED_FILE_NAME);
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        if (pdfFileToOpen.exists()) {
            // The file is shared with the viewing app through the FileProvider
            Uri path = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdfFileToOpen);
            pdfIntent.setDataAndTypeAndNormalize(path, mimetype);
            // Grants the receiving app access to the content URI. Without the read flag, the
            // viewer could not open the file.
            pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Toast.makeText(context, "The file not exists! ", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            context.startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles a view intent for this MIME type.
            showErrorOpeningPdfDialog();
        }
    }

    private void showErrorOpeningPdfDialog() {
        // The dialog cannot be cancelled, so the OK button is the only way to dismiss it.
        new AlertDialog.Builder(context)
                .setTitle(R.string.open_pdf_error)
                .setMessage(R.string.no_app_for_pdf)
                .setCancelable(false)
                .setPositiveButton(
                        R.string.ok,
                        (dialog, which) -> dialog.dismiss())
                .show();
    }
}
