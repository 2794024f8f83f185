// Stand-in for the native offline train search (de.talnolor.jni): the kernel cannot be had, so every search fails with HLibTalnolorKernel.KERNEL_UNAVAILABLE and finds no journeys.
package de.talnolor.jni;

public class HLibTrainSearch {

    private int errorCode;

    public boolean search(HLibString searchTerm, HLibLocation start, HLibDate date, HLibTime time,
                          HLibString viaName, HLibString selection, boolean exactMatch, int maxDuration) {
        errorCode = HLibTalnolorKernel.KERNEL_UNAVAILABLE;
        return false;
    }

    public int getResultCount() {
        return 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Frees the native object; there is none here. */
    public void release() {
    }
}
