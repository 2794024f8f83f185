package co.tallato.Helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import co.tallato.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a PDF from the app's assets into its files directory and opens it with an installed PDF
 * viewer, shared through the same FileProvider authority as FileDownloader.
 */
public class OpenPdfFromAssets {

    private static final String TAG = OpenPdfFromAssets.class.getSimpleName();
    private static final String PDF_MIME_TYPE = "application/pdf";

    private final Activity activity;
    private final String assetName;

    public OpenPdfFromAssets(Activity activity, String assetName) {
        this.activity = activity;
        this.assetName = assetName;
    }

    /**
     * Copies the asset (overwriting an earlier copy) and starts the viewer. A failed copy or a
     * device without a PDF viewer shows the error dialog.
     */
    public void init() {
        File pdfFile = new File(activity.getFilesDir(), assetName);
        try {
            copyAsset(pdfFile);
        } catch (IOException e) {
            Log.e(TAG, "init: could not copy " + assetName, e);
            showErrorOpeningPdfDialog();
            return;
        }
        Uri path = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", pdfFile);
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, PDF_MIME_TYPE);
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            showErrorOpeningPdfDialog();
        }
    }

    private void copyAsset(File target) throws IOException {
        InputStream in = activity.getAssets().open(assetName);
        OutputStream out;
        try {
            out = new FileOutputStream(target);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private void showErrorOpeningPdfDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.open_pdf_error)
                .setMessage(R.string.no_app_for_pdf)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
