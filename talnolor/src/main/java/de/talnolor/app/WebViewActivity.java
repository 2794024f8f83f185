/*
 * Hosts an in-app web view for the intent's data URI and backs its file uploads. The chrome client
 * is given this activity, and the package-visible fields uploadCallback, photoPath and
 * permissionRequest are the state it shares with it. onActivityResult answers the pending upload
 * callback and then clears it. Permission results are passed on to every registered
 * PermissionListener; the listener list changes through addPermissionListener and a posted
 * removal.
 */
package de.talnolor.app;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import de.talnolor.android.R;
import de.talnolor.app.permission.ConfigProvider;
import de.talnolor.app.permission.PermissionHelper;
import de.talnolor.app.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the web page of the intent's data URI inside the app. The page may ask for an image file;
 * the chooser then offers the camera and the gallery, once storage and camera permissions are
 * granted. An Intent.EXTRA_TITLE fixes the title, otherwise the page title is shown.
 */
public class WebViewActivity extends AppCompatActivity implements ConfigProvider {

    ProgressBar progressBar;
    PermissionHelper permissionRequest;
    ValueCallback<Uri[]> uploadCallback;
    String photoPath;
    List<PermissionListener> permissionListeners = new ArrayList<>();
    private WebView webView;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionRequest = new PermissionHelper(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // Max 100, so a load percentage maps directly onto the bar.
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        // Height 0 with weight 1 lets the web view fill all the room left under the progress bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
        if (getFixedTitle() != null) {
            setActionBarTitle(getFixedTitle());
        }

        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this web view instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebViewChromeClient(this));
        Uri uri = getIntent().getData();
        // Without a data URI the view stays empty.
        if (uri != null) {
            webView.loadUrl(uri.toString());
        }
    }

    public String getFixedTitle() {
        return getIntent().getStringExtra(Intent.EXTRA_TITLE);
    }

    /**
     * Does nothing when the theme gives no action bar.
     */
    public void setActionBarTitle(String title) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    void showStoragePermissionDenied() {
        Snackbar.make(webView, R.string.haf_permission_external_storage_images_snackbar, Snackbar.LENGTH_LONG)
                .setAction(R.string.haf_permission_external_storage_snackbar_action, new CloseClickListener(this))
                .show();
    }

    void showCameraPermissionDenied() {
        Snackbar.make(webView, R.string.haf_permission_camera_snackbar, Snackbar.LENGTH_LONG)
                .setAction(R.string.haf_permission_external_storage_snackbar_action, new CloseButtonListener(this))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request 1 is the file chooser of WebViewChromeClient
        if (requestCode == 1 && uploadCallback != null) {
            // Stays null when the result is not OK or carries nothing; the web view then gets
            // null.
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    results = new Uri[]{data.getData()};
                } else if (photoPath != null) {
                    results = new Uri[]{Uri.parse(photoPath)};
                }
            }
            uploadCallback.onReceiveValue(results);
            // Cleared so that a later result with code 1 is not delivered to a callback that was
            // already answered.
            uploadCallback = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history; only at the first page does it leave the
        // activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void addPermissionListener(PermissionListener listener) {
        // Listeners stay registered until removed; a duplicate add would notify the listener
        // twice.
        permissionListeners.add(listener);
    }

    @Override
    public void removePermissionListener(PermissionListener listener) {
        // posted, so a listener may remove itself while the listeners are being notified
        uiHandler.post(new RemoveListenerTask(this, listener));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Iterates over a copy, so a listener that adds another during notification does not break
        // the loop.
        for (PermissionListener listener : new ArrayList<>(permissionListeners)) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
