package de.talnolor.ui.view;

/**
 * Hears the end of an image download (same as {@link DownloadCompleteListener}).
 */
public interface OnDownloadCompleteListener extends DownloadCompleteListener {
}
