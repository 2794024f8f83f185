package de.talnolor.data;

import java.util.List;
import java.util.Locale;

public class ConnectionUtil {

	/**
	 * The time of the stop (HHMM): the departure or the arrival, the real time where known.
	 */
	public static int getTime(ProductInfo stop, boolean departure) {
		if (departure) {
			return stop.getDepRealTime() >= 0 ? stop.getDepRealTime() : stop.getDepScheduledTime();
		}
		return stop.getArrRealTime() >= 0 ? stop.getArrRealTime() : stop.getArrScheduledTime();
	}

	/**
	 * The first and the last section that is a ride (not a walk), null if the connection has none.
	 */
	public static int[] getTransportRange(Connection2 con) {
		int first = -1;
		int last = -1;
		for (int i = 0; i < con.getSectionCount(); i++) {
			if (!con.getSection(i).isWalk()) {
				if (first < 0) {
					first = i;
				}
				last = i;
			}
		}
		return first < 0 ? null : new int[] {first, last};
	}

	public static String connectionChecksum(Connection2 con) {
		return connectionChecksum(con, TalnolorDataTypes.ConnectionChecksumType.NORMAL);
	}
	/**
	 * Sections are added in order and non-ConnectionSection entries are skipped. Because of the
	 * swaps, the result depends on section order. It is the low 32 bits as eight upper-case hex
	 * digits plus "_3".
	 */
	public static String connectionChecksum(Connection2 con, TalnolorDataTypes.ConnectionChecksumType type) {
		long chksu = 0;

		for (int i = 0; i < con.getSectionCount(); i++) {
			ConSection cs = con.getSection(i);
			
			if (cs instanceof ConnectionSection) {
				ConnectionSection x = (ConnectionSection) cs;
				
				// Every section uses the connection's own day. ANYDAY zeroes it, so the same trip
				// on any day gives the same checksum.
				int depday = con.getDate().getDay();
				if (type == TalnolorDataTypes.ConnectionChecksumType.ANYDAY) {
					depday = 0;
				}
				// Times are read as HHMM: 1430 on day 0 gives 14*60+30 = 870 minutes.
				int depTime = depday * 1440 + (x.getDeparture().getDepartureTime() / 100) * 60 + (x
						.getDeparture().getDepartureTime() % 100);
				int arrTime = depday * 1440 + (x.getArrival().getArrivalTime() / 100) * 60 + (x
						.getArrival().getArrivalTime() % 100);
				
				// The swap after this exchanges the two 16-bit halves of the low 32 bits and drops
				// all higher bits, so 870 (0x366) becomes 0x03660000.
				chksu += depTime;
				// swap
				chksu = ((chksu & 0x000000000000FFFFL) << 16)
						+ ((chksu & 0x00000000FFFF0000L) >> 16);
				// The swap after this exchanges the two bytes within each 16-bit half, so a value
				// 0x03660000 would become 0x66030000.
				chksu += arrTime;
				// swap
				chksu = ((chksu & 0x00000000000000FFL) << 8)
						+ ((chksu & 0x00000000FF000000L) >> 8)
						+ ((chksu & 0x0000000000FF0000L) << 8)
						+ ((chksu & 0x000000000000FF00L) >> 8);
				
				chksu += x.getDeparture().getLocation().getNumber();
				chksu += x.getArrival().getLocation().getNumber();
				
				if (type != TalnolorDataTypes.ConnectionChecksumType.NOTRAINNAME) {
					String name = x.getName();
				
					// Weights count only non-space characters, so "A B" and "AB" add the same
					// amount.
					int k = 1;
					for (int j = 0; j < name.length(); j++) {
						if (name.charAt(j) != ' ') {
							chksu += name.charAt(j) * k;
							k++;
						}
					}
				}
			}
		}

		// The int cast keeps the low 32 bits; a negative int still yields eight hex digits.
		String str = Integer.toHexString((int) (chksu & 0xFFFFFFFF));
		StringBuffer buf = new StringBuffer();
		// Pads to eight digits, so "3660000" becomes "03660000".
		buf.append("00000000".substring(0, 8 - str.length()));
		buf.append(str);
		return buf.toString().toUpperCase(Locale.ROOT) + "_3";
	}

	// The checksum uses the departure and arrival times,
	// stop numbers and optionally the train name.
	public static String journeyChecksum(Journey jny, TalnolorDataTypes.ConnectionChecksumType type, int firstIndex, int lastIndex) {
		long chksu = 0;
			
		StopSequence ts = jny.getStopSequence();
		// A null or empty stop sequence gives "" instead of a checksum.
		if (ts == null || ts.getStopCount() == 0) {
			return "";
		}
			
		int depday = ts.getDate().getDay();
		if (type == TalnolorDataTypes.ConnectionChecksumType.ANYDAY) {
			depday = 0;
		}
		// Only the stops at firstIndex and lastIndex count, and both must be valid indexes. The
		// sequence's day applies to both.
		int depTime = depday * 1440 + (ts.getStop(firstIndex).getDepartureTime() / 100) * 60 + (ts
				.getStop(firstIndex).getDepartureTime() % 100);
		int arrTime = depday * 1440 + (ts.getStop(lastIndex).getArrivalTime() / 100) * 60 + (ts
				.getStop(lastIndex).getArrivalTime() % 100);
			
		chksu += depTime;
		// swap
		chksu = ((chksu & 0x000000000000FFFFL) << 16)
				+ ((chksu & 0x00000000FFFF0000L) >> 16);
		chksu += arrTime;
		// swap
		chksu = ((chksu & 0x00000000000000FFL) << 8)
				+ ((chksu & 0x00000000FF000000L) >> 8)
				+ ((chksu & 0x0000000000FF0000L) << 8)
				+ ((chksu & 0x000000000000FF00L) >> 8);
		
		chksu += ts.getStop(firstIndex).getLocation().getNumber();
		chksu += ts.getStop(lastIndex).getLocation().getNumber();
		
		if (type != TalnolorDataTypes.ConnectionChecksumType.NOTRAINNAME) {
			String name = jny.getName();
		
			int k = 1;
			for (int j = 0; j < name.length(); j++) {
				if (name.charAt(j) != ' ') {
					chksu += name.charAt(j) * k;
					k++;
				}
			}
		}
		
		String str = Integer.toHexString((int) (chksu & 0xFFFFFFFF));
		StringBuffer buf = new StringBuffer();
		buf.append("00000000".substring(0, 8 - str.length()));
		buf.append(str);
		return buf.toString().toUpperCase(Locale.ROOT) + "_3";
	}

	// Index of the first and the last ConnectionSection, or -1 if there is none.
	public static int firstTrainIndex(Connection2 con) {
		for (int i = 0; i < con.getSectionCount(); i++) {
			if (con.getSection(i) instanceof ConnectionSection) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Searches from the end; it returns -1 exactly when firstTrainIndex does.
	 */
	public static int lastTrainIndex(Connection2 con) {
		for (int i = con.getSectionCount() - 1; i >= 0; i--) {
			if (con.getSection(i) instanceof ConnectionSection) {
				return i;
			}
		}
		return -1;
	}
	@Deprecated
	public static int[] trainIndexRange(Connection2 con) {
		int first = firstTrainIndex(con);
		int last = lastTrainIndex(con);
		// Returns null, not an empty array, when no section is a ConnectionSection.
		if (first == -1 || last == -1) {
			return null;
		} else {
			return new int[] {
				first, last };
		}
	}


	// Given a ConnectionList (which must be sorted by departure time),
	// get the index of the passed DateTime object.  If no Connection
	// exactly matches that DateTime, it returns the index of the one
	// after that DateTime, or 0 if there was none.
	public static int firstMatchingConnection(ConnectionList list, DateTime dt) {
		// A null list gives 0, the same result as a match at index 0.
		if (list != null) {
			int day = dt.getDay();
			int time = dt.getTime();
			for (int i = 0; i < list.size(); i++) {
				Connection2 con = list.get(i);

				int conday = con.getDate()
						.getDay();
				// Days compare first. On the same day, the later of real and planned departure
				// must be at or after the given time.
				if (conday > day) {
					return i;
				} else if (conday >= day) {
					int conTime = Math.max(con.getDeparture().getRealDepartureTime(), con.getDeparture().getDepartureTime());

					if (conTime >= time) {
						return i;
					}
				}
			}
		}
		// Also reached when every connection is earlier than dt.
		return 0;
	}
	public static int firstMatchingStop(StopTable table, DateTime dt) {
		if (table != null) {
			int day = dt.getDay();
			int time = dt.getTime();
			for (int i = 0; i < table.size(); i++) {
				StopEntry e = table.get(i);

				int stopday = e.getDate()
						.getDay();
				if (stopday > day) {
					return i;
				} else if (stopday == day) {
					// Unlike firstMatchingConnection, only the planned departure time counts here.
					if (e.getStop().getDepartureTime() >= time) {
						return i;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * -1 marks a missing time; mainTime holds the real time and realTime the planned one. The
	 * order is real, then planned for the asked direction, then the same for the other direction,
	 * else -1.
	 */
	public static int stopTimeOrFallback(ProductInfo info, boolean departure) {
		int mainTime = departure ? info.getRealDepartureTime() : info.getRealArrivalTime(), realTime = departure ?
				info.getDepartureTime() : info.getArrivalTime();
		if (mainTime != -1) {
			return mainTime;
		} else if (realTime != -1) {
			return realTime;
		}

		int mainTime_alt = departure ? info.getRealArrivalTime() : info.getRealDepartureTime(), realTime_alt = departure ?
				info.getArrivalTime() : info.getDepartureTime();
		if (mainTime_alt != -1) {
			return mainTime_alt;
		} else if (realTime_alt != -1) {
			return realTime_alt;
		}

		return -1;
	}

	public static DateTime connectionTime(Connection2 con) {
		int time = stopTimeOrFallback(con.getArrival(), false);
		return DateTime.of(con.getDate().getDay(), time);
	}

	/**
	 * Positive when now lies after the arrival-based time from connectionTime.
	 */
	public static int timeDifference(Connection2 con, DateTime now) {
		return now.getTotalMinutes() - connectionTime(con).getTotalMinutes();
	}

	/**
	 * Converts minutes into a time number of the form (days * 100 + hours) * 100 + minutes.
	 */
	public static int toTimeNumber(int minutes) {
		// 1530 minutes is 25 h 30 min, giving day 1, hour 1 and the number 10130.
		int time = minutes/60;
		int minute = minutes%60;
		int day = time/24;
		int hour = time%24;
		return (day*100+hour)*100+minute;
	}

	/**
	 * Converts a time number back into minutes.
	 */
	public static int fromTimeNumber(int timeNumber) {
		// 10130 gives (1*24+1)*60+30 = 1530.
		int minute = timeNumber%100;
		int hour = timeNumber/100;
		int day = hour/100;
		hour = hour%100;
		return (day*24+hour)*60+minute;
	}

	/**
	 * Subtract two times in time-number format. Return MIN_VALUE if there is no result.
	 * */
	public static int minuteDifference(int time1,int time2) {
		// Negative times mark missing values. For example, minuteDifference(10130, 2330) is 1530 -
		// 1410 = 120.
		if(time1 >= 0 && time2 >= 0) {
			return fromTimeNumber(time1) - fromTimeNumber(time2);
		}else{
			return Integer.MIN_VALUE;
		}
	}

	/**
	 * Find the index of a given connection in the list of connections. Return -1 if not found.
	 * */
	public static int indexOfConnection(List<? extends Connection2> cl, Connection2 con) {
		// Matches by key and returns only the first hit; con's key must not be null.
		String cID = con.getKey();
		int i=0, idx=-1;
		while(idx == -1 && i < cl.size()) {
			if(cID.equals(cl.get(i).getKey())) {
				idx = i;
			}
			i++;
		}
		return idx;
	}

	public static boolean hasDepartureOn(DateTime date, ConnectionList cl) {
		// A null date counts as a match. cl must not be null; null entries and entries without a
		// date are skipped.
		if(date == null) return true;
		for(int i=0; i < cl.size(); i++) {
			if(cl.get(i) != null && cl.get(i).getDate()!=null) {
				if(cl.get(i).getDate().getDay() == date.getDay()) return true;
			}
		}
		if(cl.getEarlierConnection() != null && cl.getEarlierConnection().getDate().getDay() == date.getDay()) return true;
		if(cl.getLaterConnection() != null && cl.getLaterConnection().getDate().getDay() == date.getDay()) return true;
		return false;
	}

	/**
	 * Counts the intermediate stops of a section.
	 * @param b_ignoreEmptyStops ignore all stops that have neither a departure nor an arrival time greater than 0
	 * @param b_getOnly count only stops whose arrival lies after the current time
	 * @param timeNow the day used for the stop times
	 * */
	public static int countStops(ConnectionSection cs, boolean b_ignoreEmptyStops, boolean b_getOnly, int timeNow) {
		int retVal = 0;
		if(cs.hasStops()) {
			DateTime now = new DateTime();
			// Starting at 1 and stopping before the last index means the section's first and last
			// stop are never counted.
			for(int i=1; i < cs.getStopCount() - 1; i++) {
				ProductInfo pi = cs.getStop(i);
				if(b_ignoreEmptyStops &&  pi.getDepartureTime() <= 0 && pi.getArrivalTime() <= 0) continue;
				if (b_getOnly) {
					int t_arrive = stopTimeOrFallback(pi, false);
					// Arrival times are placed on day timeNow; stops whose arrival is not after
					// the current time are skipped.
					DateTime dArrive = new DateTime(timeNow, t_arrive);
					if (now.getTotalMinutes() >= dArrive.getTotalMinutes()) continue;
				}
				retVal++;
			}
		}

		return retVal;
	}

	/**
	 * @see ConnectionUtil#countStops(ConnectionSection, boolean, boolean, int)
	 * */
	public static int countStops(ConnectionSection cs, boolean b_ignoreEmptyStops) {
		// timeNow is not read when b_getOnly is false.
		return countStops(cs, b_ignoreEmptyStops, false, -1);
	}
}
