// Stand-in for the native routing kernel's time handle (de.talnolor.jni): the kernel cannot be had, so this only holds the time of day.
package de.talnolor.jni;

public class HLibTime {

    private final int hour;
    private final int minute;

    /** An unset time. */
    public HLibTime() {
        this(0, 0);
    }

    public HLibTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    /** Frees the native object; there is none here. */
    public void release() {
    }
}
