/*
 * Web chrome client for WebViewActivity that copies page titles and load progress into the
 * activity and serves file uploads. A file chooser request first runs a LocationRequestTask with a
 * PermissionResultCallback. On success launchFileChooser builds a chooser for image content, adds
 * a camera capture option when a temporary image file can be created, and starts it with request
 * code 1. The pending upload callback is kept in activity.uploadCallback.
 */
package de.talnolor.app;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import de.talnolor.app.permission.LocationRequestTask;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.ViewUtils;

import java.io.File;
import java.io.IOException;

class WebViewChromeClient extends WebChromeClient {

	final WebViewActivity activity;

	WebViewChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// Page titles are shown only while the activity has no fixed title.
		if (activity.getFixedTitle() == null) {
			activity.setActionBarTitle(title);
		}
		super.onReceivedTitle(view, title);
	}


	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (activity.progressBar != null) {
			// The bar hides at 100 and is indeterminate at 0; for example, 40 shows a visible
			// determinate bar at 40.
			ViewUtils.setVisible(activity.progressBar, newProgress != 100);
			activity.progressBar.setIndeterminate(newProgress == 0);
			activity.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}


	// the chooser opens once the required permissions are granted
	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> uploadMsg, final FileChooserParams fileChooserParams)
	{
		new LocationRequestTask(activity, activity, activity.permissionRequest, null,
				new PermissionResultCallback(this, uploadMsg))
				.start();
		// Returning true tells WebView that uploadMsg will be answered later, by launchFileChooser
		// or by the null in PermissionResultCallback.
		return true;
	}

	final void launchFileChooser(final ValueCallback<Uri[]> uploadMsg) {
		// An earlier request that is still pending is answered with null first, so only one upload
		// callback waits at a time.
		if (activity.uploadCallback != null) {
			activity.uploadCallback.onReceiveValue(null);
		}
		activity.uploadCallback = uploadMsg;

		// Set camera intent
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {

			File photoFile = null;
			try {
				photoFile = AppHelper.createImageFile();
				// Pass file path
				takePictureIntent.putExtra("PhotoPath", activity.photoPath);
			} catch (IOException e) {
				// without a file the camera is not offered
			}

			// Continue only if file was successfully created
			if (photoFile != null) {
				activity.photoPath = "file:" + photoFile.getAbsolutePath();
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			} else {
				// Without an image file the camera option is dropped from the chooser.
				takePictureIntent = null;
			}
		}
		// Create file chooser intent
		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentSelectionIntent.setType("image/*");

		// Set camera intent if camera intent is available
		Intent[] intentArray;
		if (takePictureIntent != null) {
			intentArray = new Intent[]{takePictureIntent};
		} else {
			// An empty array leaves only the content picker in the chooser.
			intentArray = new Intent[0];
		}

		// Set file chooser intent
		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		// Set intent title
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
		// Set camera intent to file chooser
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
		// Launch file chooser
		activity.startActivityForResult(chooserIntent, 1);
	}
}
