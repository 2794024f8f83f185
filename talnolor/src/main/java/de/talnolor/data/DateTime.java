package de.talnolor.data;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A point in time in the device's time zone. Besides the Calendar fields it speaks the timetable
 * format: a date is a day number (days since 1970-01-01) and a time is HHMM, whose hours may
 * pass 24 for the following days (2515 is 01:15 on the next day).
 */
public class DateTime implements Serializable, Comparable<DateTime> {

	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

	private final Calendar calendar;

	/** The current time. */
	public DateTime() {
		calendar = Calendar.getInstance();
	}

	public DateTime(long millis) {
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
	}

	public DateTime(Date date) {
		this(date.getTime());
	}

	public DateTime(DateTime other) {
		this(other != null ? other.getMillis() : System.currentTimeMillis());
	}

	/**
	 * @param date day number
	 * @param time HHMM, the hours may exceed 23
	 */
	public DateTime(int date, int time) {
		calendar = Calendar.getInstance();
		calendar.clear();
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.setTimeInMillis(date * MILLIS_PER_DAY);
		calendar.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		int hours = time / 100;
		calendar.add(Calendar.DAY_OF_MONTH, hours / 24);
		calendar.set(Calendar.HOUR_OF_DAY, hours % 24);
		calendar.set(Calendar.MINUTE, time % 100);
	}

	public static DateTime of(int date, int time) {
		return new DateTime(date, time);
	}

	public static DateTime create(int date, int time) {
		return new DateTime(date, time);
	}

	/** Today at the given hour and minute. */
	public static DateTime fromTime(int hour, int minute) {
		DateTime t = new DateTime();
		t.calendar.set(Calendar.HOUR_OF_DAY, hour);
		t.calendar.set(Calendar.MINUTE, minute);
		t.calendar.set(Calendar.SECOND, 0);
		t.calendar.set(Calendar.MILLISECOND, 0);
		return t;
	}

	/**
	 * Parses a date written as yyyy-MM-dd. Answers null for anything else.
	 */
	public static DateTime parse(String date) {
		if (date == null) {
			return null;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			format.setLenient(false);
			return new DateTime(format.parse(date));
		} catch (ParseException e) {
			return null;
		}
	}

	public int get(int field) {
		return calendar.get(field);
	}

	public DateTime set(int field, int value) {
		calendar.set(field, value);
		return this;
	}

	public long getMillis() {
		return calendar.getTimeInMillis();
	}

	public DateTime setMillis(long millis) {
		calendar.setTimeInMillis(millis);
		return this;
	}

	public long getTimeInMillis() {
		return getMillis();
	}

	public long getTimestamp() {
		return getMillis();
	}

	public Date toDate() {
		return calendar.getTime();
	}

	/** Day number: days since 1970-01-01 of the local date. */
	public int getDate() {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		return (int) Math.floor(utc.getTimeInMillis() / (double) MILLIS_PER_DAY);
	}

	public int getDay() {
		return getDate();
	}

	public int getDayNumber() {
		return getDate();
	}

	public int getDayValue() {
		return getDate();
	}

	public int getDateValue() {
		return getDate();
	}

	/** Time of day as HHMM. */
	public int getTime() {
		return calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
	}

	/** Sets the time of day, given as HHMM. */
	public DateTime setTime(int time) {
		calendar.set(Calendar.HOUR_OF_DAY, time / 100 % 24);
		calendar.set(Calendar.MINUTE, time % 100);
		return this;
	}

	/** The time of day as HH:mm. */
	public String format() {
		return String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
	}

	/** Minutes since midnight. */
	public int getMinutes() {
		return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
	}

	/** Minutes since 1970-01-01 00:00 local time; differences of two values are durations. */
	public int getTotalMinutes() {
		return getDate() * 24 * 60 + getMinutes();
	}

	public int toMinutes() {
		return getTotalMinutes();
	}

	public int getTimeValue() {
		return getTotalMinutes();
	}

	/** The day number, as base date of the times of a connection. */
	public int getBaseDate() {
		return getDate();
	}

	/** Drops seconds and milliseconds. */
	public DateTime normalize() {
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return this;
	}

	/** The date as yyyyMMdd. */
	public String formatDate() {
		return String.format(Locale.US, "%04d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	/** Date and minute as yyyyMMddHHmm, usable as a key. */
	public String toKey() {
		return formatDate() + String.format(Locale.US, "%02d%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
	}

	@Override
	public int compareTo(DateTime other) {
		long a = getMillis();
		long b = other.getMillis();
		return a < b ? -1 : (a == b ? 0 : 1);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DateTime && ((DateTime) o).getMillis() == getMillis();
	}

	@Override
	public int hashCode() {
		return (int) (getMillis() ^ (getMillis() >>> 32));
	}

	@Override
	public String toString() {
		return toKey();
	}
}
