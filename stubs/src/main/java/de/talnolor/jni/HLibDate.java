// Stand-in for the native routing kernel's date handle (de.talnolor.jni): the kernel cannot be had, so this only holds the date.
package de.talnolor.jni;

public class HLibDate {

    private final int year;
    private final int month;
    private final int day;

    /** An unset date. */
    public HLibDate() {
        this(0, 0, 0);
    }

    public HLibDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Frees the native object; there is none here. */
    public void release() {
    }
}
