/*
 * Presents an OfflineTileSet to TileDownloader as a TileRequest. It supplies the local file names,
 * the remote zip location and the expected size, each derived from the owner's JSON on every call.
 */
package de.talnolor.maps.overlays;

import android.support.annotation.NonNull;

import de.talnolor.maps.livemap2.TileRequest;

import java.io.File;

class TileSetDownloadInfo implements TileRequest {
    final OfflineTileSet owner;

    TileSetDownloadInfo(OfflineTileSet offlineTileSet) {
        this.owner = offlineTileSet;
    }

    @Override // de.talnolor.maps.livemap2.TileRequest
    public boolean hasZip() {
        return this.owner.isZipAvailable();
    }

    @Override // de.talnolor.maps.livemap2.TileRequest
    @NonNull
    public String getZipName() {
        // The zip and preview names share the getFileName stem; for example, stem ab12_x2 gives
        // ab12_x2.zip and ab12_x2.png.
        return this.owner.getFileName() + ".zip";
    }

    @Override // de.talnolor.maps.livemap2.TileRequest
    public String getPngName() {
        return this.owner.getFileName() + ".png";
    }

    @Override // de.talnolor.maps.livemap2.TileRequest
    public String getZipFullPath() {
        // Joins the base URL and the file name that were split from the zip URI, with
        // File.separator (/ on Android) between them.
        return this.owner.getZipBaseUrl() + File.separator + this.owner.getZipFileName();
    }

    @Override // de.talnolor.maps.livemap2.TileRequest
    public int getZipSizeValue() {
        return this.owner.getZipSize();
    }
}
