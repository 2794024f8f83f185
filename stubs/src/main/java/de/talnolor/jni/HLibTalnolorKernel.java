// Stand-in for the native offline routing kernel (de.talnolor.jni): the kernel cannot be had, so every search reports it unavailable (false, with KERNEL_UNAVAILABLE as the last error) and results stay empty.
package de.talnolor.jni;

public final class HLibTalnolorKernel {

    /** The error code of every search: the offline kernel is not available in this build. */
    public static final int KERNEL_UNAVAILABLE = -1;

    private static final HLibConnectionRequest REQUEST = new HLibConnectionRequest();
    private static final HLibConnectionResult RESULT = new HLibConnectionResult();

    private HLibTalnolorKernel() {
    }

    public static HLibConnectionRequest getConnectionRequest() {
        return REQUEST;
    }

    public static HLibConnectionResult getConnectionResult() {
        return RESULT;
    }

    public static boolean searchConnection() {
        return false;
    }

    public static boolean searchConnectionFromStations() {
        return false;
    }

    public static boolean searchMore(boolean later) {
        return false;
    }

    public static int getLastError() {
        return KERNEL_UNAVAILABLE;
    }

    /** The kernel's status code. */
    public static int g() {
        return KERNEL_UNAVAILABLE;
    }
}
