package de.talnolor.data.connection;

import de.talnolor.data.ConnectionContext;
import de.talnolor.data.DateTime;
import de.talnolor.data.Label;
import de.talnolor.data.Location2;
import de.talnolor.data.Message2;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRtMode;
import de.talnolor.hci.model.HCISOTContext;
import de.talnolor.hci.model.HCIServiceDays;
import de.talnolor.net.service.HciConfig;

import java.util.List;
import java.util.Locale;

/**
 * Converts between the HCI wire formats and the data model. HCI dates are written yyyyMMdd and
 * times HHmmss, optionally with a leading day offset (ddHHmmss). Times in the data model are HHMM
 * whose hours pass 24 for the following days.
 */
public class DataConverter {

	/** The configured HCI interface version as a number, 0 when none is set. */
	public static double getVersion() {
		String version = HciConfig.getVersion();
		if (version == null || version.length() == 0) {
			return 0;
		}
		try {
			return Double.parseDouble(version);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** yyyyMMdd of the date. */
	public static String toDate(DateTime dateTime) {
		if (dateTime == null) {
			return null;
		}
		return String.format(Locale.US, "%04d%02d%02d", dateTime.get(java.util.Calendar.YEAR),
				dateTime.get(java.util.Calendar.MONTH) + 1, dateTime.get(java.util.Calendar.DAY_OF_MONTH));
	}

	/** HHmmss of the time of day. */
	public static String toTime(DateTime dateTime) {
		if (dateTime == null) {
			return null;
		}
		return String.format(Locale.US, "%02d%02d00", dateTime.get(java.util.Calendar.HOUR_OF_DAY),
				dateTime.get(java.util.Calendar.MINUTE));
	}

	/**
	 * HHmmss of the time relative to the day of base: a time on a later day gets the day offset in
	 * front (ddHHmmss).
	 */
	public static String toTime(DateTime dateTime, DateTime base) {
		if (dateTime == null) {
			return null;
		}
		int days = base != null ? dateTime.getDate() - base.getDate() : 0;
		if (days <= 0) {
			return toTime(dateTime);
		}
		return String.format(Locale.US, "%02d", days) + toTime(dateTime);
	}

	/** The day of a yyyyMMdd date, null if it is not one. */
	public static DateTime parseDate(String date) {
		if (date == null || date.length() != 8) {
			return null;
		}
		try {
			int year = Integer.parseInt(date.substring(0, 4));
			int month = Integer.parseInt(date.substring(4, 6));
			int day = Integer.parseInt(date.substring(6, 8));
			DateTime result = new DateTime();
			result.set(java.util.Calendar.MILLISECOND, 0);
			result.set(java.util.Calendar.SECOND, 0);
			result.set(java.util.Calendar.MINUTE, 0);
			result.set(java.util.Calendar.HOUR_OF_DAY, 0);
			result.set(java.util.Calendar.DAY_OF_MONTH, 1);
			result.set(java.util.Calendar.YEAR, year);
			result.set(java.util.Calendar.MONTH, month - 1);
			result.set(java.util.Calendar.DAY_OF_MONTH, day);
			return result;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** HHmmss or ddHHmmss as HHMM (hours past 24 for later days), -1 if unreadable. */
	public static int parseTime(String time) {
		if (time == null || time.length() < 4) {
			return -1;
		}
		try {
			int days = 0;
			String t = time;
			if (t.length() == 8) {
				days = Integer.parseInt(t.substring(0, 2));
				t = t.substring(2);
			}
			int hours = Integer.parseInt(t.substring(0, 2));
			int minutes = Integer.parseInt(t.substring(2, 4));
			return (days * 24 + hours) * 100 + minutes;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** A yyyyMMdd date at an HHmmss (or ddHHmmss) time, null if either is unreadable. */
	public static DateTime toDateTime(String date, String time) {
		DateTime day = parseDate(date);
		int hhmm = parseTime(time);
		return day != null && hhmm >= 0 ? DateTime.of(day.getDate(), hhmm) : null;
	}

	/** A duration in HCI form as HHMM; 0 if none. */
	public static int toMinutes(String duration) {
		int value = parseTime(duration);
		return value < 0 ? 0 : value;
	}

	public static TalnolorDataTypes.ChangeRating toChangeRating(Integer rating) {
		if (rating == null) {
			return TalnolorDataTypes.ChangeRating.UNKNOWN;
		}
		switch (rating) {
		case 0:
			return TalnolorDataTypes.ChangeRating.GUARANTEED;
		case 1:
			return TalnolorDataTypes.ChangeRating.REACHABLE;
		case 2:
			return TalnolorDataTypes.ChangeRating.UNLIKELY;
		case 3:
			return TalnolorDataTypes.ChangeRating.IMPOSSIBLE;
		default:
			return TalnolorDataTypes.ChangeRating.UNKNOWN;
		}
	}

	public static HCIRtMode toRtMode(TalnolorDataTypes.RealtimeMode mode) {
		if (mode == null) {
			return HCIRtMode.SERVER_DEFAULT;
		}
		switch (mode) {
		case OFF:
			return HCIRtMode.OFF;
		case REALTIME:
			return HCIRtMode.REALTIME;
		case FULL:
			return HCIRtMode.FULL;
		default:
			return HCIRtMode.SERVER_DEFAULT;
		}
	}

	/** The operating days: from the first to the last day of the timetable period. */
	public static Label toLabel(HCIServiceDays days, String validFrom, String validTo) {
		return new ServiceDaysLabel(parseDate(validFrom), parseDate(validTo),
				days != null ? days.getSDaysB() : null, days != null ? days.getSDaysR() : null);
	}

	public static ConnectionContext toConnectionContext(HCICommon common, HCISOTContext sotContext) {
		if (sotContext == null) {
			return new ConnectionContext(null, null, null);
		}
		DateTime calcTime = toDateTime(sotContext.getCalcDate(), sotContext.getCalcTime());
		if (calcTime == null) {
			calcTime = new DateTime();
		}
		Location2 location = null;
		if (common != null && sotContext.getCnLocX() != null && sotContext.getCnLocX() >= 0
				&& sotContext.getCnLocX() < common.getLocL().size()) {
			location = new LocationConverter().toLocation(common.getLocL().get(sotContext.getCnLocX()), common);
		}
		return new ConnectionContext(calcTime, location, location != null ? calcTime : null);
	}

	public static void addMessages(List<Message2> target, List<HCIMessage> source, HCICommon common,
			boolean global, TalnolorDataTypes.MessageGroup group) {
		addMessages(target, source, common, global, group, null);
	}

	/**
	 * Appends a message for every remark or HIM message the source refers to. Messages of an
	 * inactive HIM entry are left out. HIM messages (disruptions) count as important, remarks not.
	 */
	public static void addMessages(List<Message2> target, List<HCIMessage> source, HCICommon common,
			boolean global, TalnolorDataTypes.MessageGroup group, String stopName) {
		if (target == null || source == null || common == null) {
			return;
		}
		for (HCIMessage message : source) {
			Message2 converted = convert(message, common, global, group, stopName);
			if (converted != null) {
				target.add(converted);
			}
		}
	}

	public static void convertMessages(List<Message2> target, List<HCIMessage> source, HCICommon common,
			boolean global, String stopName) {
		addMessages(target, source, common, global, TalnolorDataTypes.MessageGroup.DETAILS, stopName);
	}

	/** As addMessages; the message mode of a location only decides nothing yet beyond the group. */
	public static void fillMessages(List<Message2> target, List<HCIMessage> source, HCICommon common,
			boolean global, int messageMode) {
		addMessages(target, source, common, global, TalnolorDataTypes.MessageGroup.DETAILS, null);
	}

	private static Message2 convert(HCIMessage message, HCICommon common, boolean global,
			TalnolorDataTypes.MessageGroup group, String stopName) {
		Location2 from = toLocation(message.getFLocX(), common);
		Location2 to = toLocation(message.getTLocX(), common);
		if (message.getHimX() != null && message.getHimX() >= 0 && common.getHimL() != null
				&& message.getHimX() < common.getHimL().size()) {
			HCIHimMessage him = common.getHimL().get(message.getHimX());
			if (him.getAct() != null && !him.getAct()) {
				return null;
			}
			return new HciMessage(him.getHead(), him.getHead(), him.getLead(), him.getText(),
					true, iconName(him.getIcoX(), common), from, to, group, message.getTagL());
		}
		if (message.getRemX() != null && message.getRemX() >= 0 && common.getRemL() != null
				&& message.getRemX() < common.getRemL().size()) {
			HCIRemark remark = common.getRemL().get(message.getRemX());
			String title = remark.getTxtS() != null ? remark.getTxtS() : stopName;
			return new HciMessage(title, remark.getTxtS(), null, remark.getTxtN(),
					false, iconName(remark.getIcoX(), common), from, to, group, message.getTagL());
		}
		return null;
	}

	/** The message of a HIM entry, shown with the details. */
	public static Message2 toMessage(HCIHimMessage him, HCICommon common) {
		return new HciMessage(him.getHead(), him.getHead(), him.getLead(), him.getText(),
				true, iconName(him.getIcoX(), common), null, null, TalnolorDataTypes.MessageGroup.DETAILS, null);
	}

	private static Location2 toLocation(Integer index, HCICommon common) {
		if (index == null || index < 0 || common.getLocL() == null || index >= common.getLocL().size()) {
			return null;
		}
		return new LocationConverter().toLocation(common.getLocL().get(index), common);
	}

	private static String iconName(Integer index, HCICommon common) {
		if (index == null || index < 0 || common.getIcoL() == null || index >= common.getIcoL().size()) {
			return null;
		}
		HCIIcon icon = common.getIcoL().get(index);
		return icon.getRes();
	}

	/** A message read from an HCI remark or HIM entry. */
	static class HciMessage implements Message2 {

		private final String title;
		private final String head;
		private final String lead;
		private final String text;
		private final boolean important;
		private final String iconName;
		private final Location2 from;
		private final Location2 to;
		private final TalnolorDataTypes.MessageGroup group;
		private final List<String> tags;

		HciMessage(String title, String head, String lead, String text, boolean important, String iconName,
				Location2 from, Location2 to, TalnolorDataTypes.MessageGroup group, List<String> tags) {
			this.title = title;
			this.head = head;
			this.lead = lead;
			this.text = text;
			this.important = important;
			this.iconName = iconName;
			this.from = from;
			this.to = to;
			this.group = group;
			this.tags = tags;
		}

		@Override
		public String getTitle() {
			return title;
		}

		@Override
		public String getHead() {
			return head;
		}

		@Override
		public String getLead() {
			return lead;
		}

		@Override
		public String getText() {
			return text;
		}

		@Override
		public boolean isImportant() {
			return important;
		}

		@Override
		public int getColor() {
			return 0;
		}

		@Override
		public String getIconName() {
			return iconName;
		}

		@Override
		public Location2 getFromLocation() {
			return from;
		}

		@Override
		public Location2 getToLocation() {
			return to;
		}

		public TalnolorDataTypes.MessageGroup getGroup() {
			return group;
		}

		@Override
		public java.util.Set<String> getTags() {
			return tags != null ? new java.util.HashSet<String>(tags) : java.util.Collections.<String>emptySet();
		}
	}

	/** Operating days of a connection, with the server's texts for them. */
	static class ServiceDaysLabel implements Label {

		private final DateTime start;
		private final DateTime end;
		private final String bitfield;
		private final String text;

		ServiceDaysLabel(DateTime start, DateTime end, String bitfield, String text) {
			this.start = start;
			this.end = end;
			this.bitfield = bitfield;
			this.text = text;
		}

		@Override
		public DateTime getStart() {
			return start;
		}

		@Override
		public DateTime getEnd() {
			return end;
		}

		@Override
		public String getBitfield() {
			return bitfield;
		}

		@Override
		public String toString() {
			return text != null ? text : "";
		}
	}
}
