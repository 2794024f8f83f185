/*
 * Continues a web file-chooser request once permissions are answered: if all are granted it opens
 * the chooser. Otherwise it shows the storage denial, or else the camera denial, and completes the
 * page's pending request with null.
 */
package de.talnolor.app;

import android.Manifest;
import android.webkit.ValueCallback;

import de.talnolor.app.permission.LocationCallback2;
import de.talnolor.app.permission.PermissionResult;

class PermissionResultCallback implements LocationCallback2 {

	final WebViewChromeClient client;
	final ValueCallback callback;

	PermissionResultCallback(WebViewChromeClient client, ValueCallback callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onPermissionResult(PermissionResult o) {
		if (o.allGranted()) {
			client.launchFileChooser(callback);
		} else {
			if (!o.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				client.activity.showStoragePermissionDenied();
			} else if (!o.isGranted(Manifest.permission.CAMERA)) {
				client.activity.showCameraPermissionDenied();
			}
			callback.onReceiveValue(null);
		}
	}

}
