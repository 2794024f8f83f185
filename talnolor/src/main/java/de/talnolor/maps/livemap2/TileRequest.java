package de.talnolor.maps.livemap2;

/**
 * A tile file to download: the zip archive of a tile set and the preview tile taken out of it.
 * The downloader asks under its own names, which stand for the archive's.
 */
public interface TileRequest {

    boolean hasZip();

    String getZipName();

    String getPngName();

    String getZipFullPath();

    int getZipSizeValue();

    /** Whether there is a file to download. */
    default boolean isValid() {
        return hasZip();
    }

    /** Name of the downloaded file. */
    default String getFileName() {
        return getZipName();
    }

    /** Name of the tile taken out of the downloaded file. */
    default String getExtractName() {
        return getPngName();
    }

    default String getUrl() {
        return getZipFullPath();
    }

    /** Expected size of the download, for its progress. */
    default int getBufferSize() {
        return getZipSizeValue();
    }
}
