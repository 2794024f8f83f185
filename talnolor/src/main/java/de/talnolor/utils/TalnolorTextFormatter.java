package de.talnolor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import de.talnolor.android.R;
import de.talnolor.app.AppSettings;
import de.talnolor.app.ConsectionSubscriptionInfo;
import de.talnolor.data.AttributeIcon;
import de.talnolor.data.ConSection;
import de.talnolor.data.Connection2;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.ConnectionSection;
import de.talnolor.data.ConnectionUtil;
import de.talnolor.data.DateTime;
import de.talnolor.data.Frequency;
import de.talnolor.data.TalnolorDataTypes.IVGisType;
import de.talnolor.data.IconSource;
import de.talnolor.data.ItemList;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyRange;
import de.talnolor.data.NavigationElement;
import de.talnolor.data.Product2;
import de.talnolor.data.Remark;
import de.talnolor.data.StopSequence;
import de.talnolor.data.request.RequestParams;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.stationboard.StationBoardRequest;

import java.math.RoundingMode;
import java.text.Collator;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helper for formatting connection details.
 */
public class TalnolorTextFormatter {

	/**
	 * Lookup a string in the current resources.
	 * @param ctx an Android context
	 * @param identifier the name of the resource
	 * @param fallbackId a fallback string ID to use if identifier not found
	 * @return a string loaded from resources
	 */
	public static String resolveString(Context ctx, String identifier, int fallbackId) {
		Resources r = ctx.getResources();
		int resId = r.getIdentifier(identifier, "string", ctx.getPackageName());
		// getIdentifier returns 0 when no string of that name exists. A fallbackId of -1 means no
		// fallback, and the method then returns null.
		return resId != 0 ? r.getString(resId) : fallbackId != -1 ? r.getString(fallbackId) : null;
	}

	/**
	 * format a date for display.
	 * @param ctx an Android context
	 * @param date the date to format
	 * @return date string
	 */
	public static String formatDate(Context ctx, @NonNull DateTime date) {
		return formatDateWithStyle(ctx, date, false, DateFormatStyle.NORMAL);
	}

	/**
	 * format a date for display.
	 * @param ctx an Android context
	 * @param date the date to format
	 * @param absoluteTimes if false, today, yesterday and tomorrow are named as such
	 * @param style the format style to use
	 * @return date string
	 */

	@SuppressLint("StringFormatMatches")
	public static String formatDateWithStyle(Context ctx, @NonNull DateTime date, boolean absoluteTimes, DateFormatStyle style) {
		// nimm die UI-Sprache aus dem Kontext
		Locale locale = ctx.getApplicationContext().getResources().getConfiguration().locale;
		// NORMAL, and any style not matched below, uses haf_date_format.
		int formatResId = R.string.haf_date_format;

		if (style.equals(DateFormatStyle.DESCRIPTION)) {
			formatResId = R.string.haf_descr_date_format;
		} else if (style.equals(DateFormatStyle.SHORT)) {
			formatResId = R.string.haf_date_format_short;
		} else if (style.equals(DateFormatStyle.SHORT_NODAY)) {
			formatResId = R.string.haf_date_format_short_noday;
		} else if (style.equals(DateFormatStyle.VERY_SHORT)) {
			formatResId = R.string.haf_date_format_xshort;
		} else if (style.equals(DateFormatStyle.LONG)) {
			formatResId = R.string.haf_date_format_long;
		}

		String dateFormat = ctx.getString(formatResId);

		String formattedDate = new SimpleDateFormat(dateFormat, locale).format(new Date(date.getMillis()));

		if (!absoluteTimes) {
			String dateStr = "";

			// This is the start of the current day in ms. The relative labels use half-open
			// windows of fixed 86400000 ms spans from it: [today-1d, today) is yesterday, [today,
			// today+1d) is today and [today+1d, today+2d) is tomorrow.
			long today = DateTime.create(new DateTime().getDate(), 0).getMillis();

			// one day is 86400000 ms
			// Check whether it is today
			if (today <= date.getMillis() && date.getMillis() < today + 86400000L) {
				dateStr = ctx.getString(R.string.haf_date_today);
			}
			// Check for yesterday
			else if (today - 86400000L <= date.getMillis() && date.getMillis() < today) {
				dateStr = ctx.getString(R.string.haf_date_yesterday);
			}
			// Check for tomorrow
			else if (today + 86400000L <= date.getMillis() && date.getMillis() < today + 172800000L) {
				dateStr = ctx.getString(R.string.haf_date_tomorrow);
			}

			//convert only if it is today, yesterday or tomorrow
			if (!dateStr.equals("")) {
				// dateStr stays empty outside the three windows, and then only the absolute date
				// is returned. Inside them, the label and the absolute date are combined through
				// haf_date_format_relative.
				formattedDate = ctx.getString(R.string.haf_date_format_relative, dateStr, formattedDate);
			}
		}

		return formattedDate;
	}

	/**
	 * format a time field.
	 * @param date the time to format
	 * @param withSeconds whether seconds are included
	 * @return time string
	 */
	public static String formatTime(Context ctx, @NonNull DateTime date, boolean withSeconds) {
		// nimm die UI-Sprache aus dem Kontext
		Locale locale = ctx.getApplicationContext().getResources().getConfiguration().locale;

		int formatNumber;

		if (AppSettings.getInstance().is24HoursTime()) {
			formatNumber = withSeconds ? R.string.haf_time_format_seconds_24 : R.string.haf_time_format_24;
		} else {
			formatNumber = withSeconds ? R.string.haf_time_format_seconds_12 : R.string.haf_time_format_12;
		}

		String timeFormat = ctx.getString(formatNumber);
		String formattedResult = new SimpleDateFormat(timeFormat, locale).format(new Date(date.getMillis()));

		if (!AppSettings.getInstance().is24HoursTime()) {
			// The am/pm suffix comes from the date's getTime() value, not from the formatted
			// string. Dividing by 100 and keeping the last two digits gives the hour: 1430 yields
			// 14 and so pm, 905 yields 9 and so am. The suffix is appended after the pattern
			// output.
			int hours = date.getTime() / 100 % 100;
			if (hours < 12) {
				formattedResult += ctx.getResources().getString(R.string.haf_time_am);
			} else {
				formattedResult += ctx.getResources().getString(R.string.haf_time_pm);
			}
		}

		return formattedResult;
	}

	/**
	 * format a timetable time given as HHMM (the hours may pass 24) as time of day.
	 */
	public static String formatTime(Context ctx, int time, boolean withSeconds) {
		return formatTime(ctx, DateTime.fromTime(time / 100 % 24, time % 100), withSeconds);
	}

	/**
	 * formats a date time in either 12h or 24h
	 *
	 * @param date the time to format
	 * @return date time as String
	 */

	public static String formatDateTime(Context ctx, DateTime date) {
		return formatTime(ctx, date, false);
	}

	public static String formatTime(Context ctx, @NonNull DateTime date) {
		return formatTime(ctx, date, false);
	}

	/**
	 * format a time value as time string.
	 * If the value is < 0, return the empty string. Useful if it's used for departure/arrival times.
	 * @param minutesOfDay time after midnight
	 * @param noTimePlaceholder whether a placeholder should be displayed if the time is empty
	 * @return time string
	 */
	public static String formatMinutesOfDay(Context ctx, int minutesOfDay, boolean noTimePlaceholder) {
		if (minutesOfDay < 0) {
			// A negative value marks a missing time; it shows either the placeholder or nothing.
			return noTimePlaceholder ? ctx.getString(R.string.haf_stop_time_placeholder) : "";
		} else {
			// Day 0 is used because only the time of day is formatted.
			DateTime dateTime = new DateTime(0,minutesOfDay);
			return formatDateTime(ctx, dateTime);
		}
	}

	/**
	 * format a Spannable text for displaying parts of the text differently.
	 * @param connection
	 * @return spanned string for displaying
	 */
	public static Spanned formatSampleText(Context ctx, Connection2 connection) {
		// This is fixed sample markup. The img src names a drawable that HtmlImageGetter resolves.
		return Html.fromHtml("<b>ich</b> bin ein <img src='haf_ic_ticket' align='top' />text",
        new HtmlImageGetter(ctx), null);
	}

	/**
	 * Create a textual summary for one of the journeys of a connection request.
	 *
	 * @param connection the connection to describe
	 * @return summary text
	 */
	public static String formatJourneySummary(Context ctx, Connection2 connection, boolean showTimes, boolean showPrice, boolean allowLongProductString) {

		Resources r = ctx.getResources();

		StringBuilder descr = new StringBuilder();

		descr.append(formatDuration(ctx, connection.getDuration(), showTimes, allowLongProductString));
		descr.append(", ");

		// guess whether this is a walk
		boolean walk = true;
		int distance = 0;
		// A connection is a walk only if every section is a NavigationElement, so an empty
		// connection also counts as a walk with distance 0. Negative distances are skipped so they
		// do not lower the total.
		for (int i = 0; i < connection.getSectionCount(); i++) {
			ConSection section = connection.getSection(i);
			if (!(section instanceof NavigationElement)) {
				walk = false;
			}
			if (section.getDistance() > 0) {
				distance += section.getDistance();
			}
		}

		if (walk) {
			descr.append(formatDistance(ctx, distance));
		}

		// show changes if it's not a walk
		if (!walk) {
			int changes = connection.getChangeCount();
			descr.append(r.getQuantityString(R.plurals.haf_changes, changes, changes));
		}

		if (showPrice) {
			String price = PriceFormatter.formatPrice(ctx, connection.getTariff());
			// An empty price adds nothing, not even the separator.
			if (price.length() > 0) {
				descr.append(", ").append(price);
			}
		}
		return descr.toString();
	}

	/**
	 * Create a summary text for one of the sections of a connection
	 *
	 * @param section     the section to describe
	 * @param showStops   whether the number of stops should be included
	 * @return summary text
	 */
	public static String formatPartSummary(Context ctx, ConSection section, boolean departure, boolean showStops, boolean showPlatformInfo, boolean longDurationFormat) {

		// compose description string using duration, number of stops, etc.
		String descr = formatDurationShort(ctx, section.getDuration() , longDurationFormat);

		// add number of intermediate stops if desired by parameters
		if (showStops && section instanceof ConnectionSection) {
			// The stop count exists only for ConnectionSection; other sections get only the
			// duration and platform.
			descr += ", " + formatIntermediateStops(ctx, (ConnectionSection) section);
		}

		// Optional: If platform/track information is available for this section, add the platform information
		if (showPlatformInfo) {
			String platform = formatPlatform(ctx, section, departure);
			if (platform != null) {
				descr += ", " + platform;
			}
		}

		return descr;
	}

	/**
	 * Format a brief summary of the stops of this journey section
	 *
	 * @param section a ConnectionSection
	 * @return stop count text
	 */
	@NonNull
	public static String formatIntermediateStops(Context ctx, ConnectionSection section) {
		return formatIntermediateStops(ctx, section, false, -1);
	}

	/**
	 * Format a brief summary of the stops of this journey section
	 *
	 * @param section a ConnectionSection
	 * @param includeFirstLast if set, also include first and last stop
	 * @param maxStops if > -1, truncate the number of stops
	 * @return stop count text
	 */
	@NonNull
	public static String formatIntermediateStops(Context ctx, ConnectionSection section, boolean includeFirstLast, int maxStops) {
		if (!section.hasIntermediateStops()) {
			// Without intermediate stop data, a fixed "not available" text is returned instead of
			// a count.
			return ctx.getResources().getString(R.string.haf_intermediate_stops_not_available);
		} else {
			boolean hideStopsWithNoTimes = AppSettings.getInstance().isHideStopsWithNoTimes();
			// The count honours the setting that hides stops without times, so it can be lower
			// than the raw stop count.
			final int stopCount = ConnectionUtil.countStops(section, hideStopsWithNoTimes, includeFirstLast, maxStops);
			return ctx.getResources().getQuantityString(R.plurals.haf_stopcount_format, stopCount, stopCount);
		}
	}

	/**
	 * Create a summary text for the platform information of the first/last stop of a section
	 *
	 * @param section the section
	 * @param departure whether the departure platform is used, otherwise the arrival platform
	 * @return platform text or null
	 */
	public static String formatPlatform(Context ctx, ConSection section, boolean departure) {
		Resources r = ctx.getResources();

		String platform;
		if (departure) {
			platform = section.getDeparture().getDeparturePlatform();
		} else {
			platform = section.getArrival().getArrivalPlatform();
		}
		// "---" is handled like a missing platform. Callers must handle the null result.
		if (platform == null || "---".equals(platform)) {
			return null;
		} else {
			return r.getString(R.string.haf_platform_format, platform);
		}
	}

	/**
	 * Create a description text for a platform
	 *
	 * @param platform the platform
	 * @return description text, empty if there is no platform
	 */
	public static String formatPlatformDescription(Context ctx, String platform) {
		Resources r = ctx.getResources();
		// null, "---" and empty all mean no platform and yield "".
		if(platform == null || platform.equals("---") || platform.length() == 0) {
			return "";
		}
		return r.getString(R.string.haf_descr_platform, platform);
	}

	/**
	 * format a journey section duration
	 *
	 * @param durationHM      duration encoded as hours * 100 + minutes
	 * @param shortVersion    use short versions of resource keys like 'min'
	 * @return string describing the duration (e.g. '2min', '3 hours 5 min', ...)
	 */
	public static String formatDurationShort(Context ctx, int durationHM, boolean shortVersion) {
        return formatDuration(ctx,durationHM,shortVersion,false);
    }

	public static String formatDuration(Context ctx, int durationHM, boolean shortVersion) {
		return formatDuration(ctx, durationHM, shortVersion, false);
	}

    public static String formatDuration(Context ctx, int durationHM, boolean shortVersion, boolean absoluteValue) {
        Resources r = ctx.getResources();
        // durationHM packs hours and minutes as hours * 100 + minutes, so 205 splits into 2 hours
        // and 5 minutes. With absoluteValue set, it is rendered as "2:05"; Locale.US keeps the
        // digits ASCII whatever the UI language.
        int hours = durationHM / 100;
        int minutes = durationHM % 100;
		String s="";

        if (absoluteValue) {
            s=r.getString(R.string.haf_duration_short,
                    String.format(Locale.US, "%d:%02d", hours, minutes));
        }
        else {
            if (hours > 0) {
                if (shortVersion) {
                    s+=r.getString(R.string.haf_duration_hours, hours);
                } else {
                    s+=r.getQuantityString(R.plurals.haf_plural_hours, hours, hours);
                }
            }

            // Minuten angeben, wenn vorhanden oder wenn die Dauer sonst leer wäre (z.B. 0 Stunden 0 Minuten)
            if (minutes > 0 || hours == 0) {
                // The space separates hours and minutes only when both parts are shown. A duration
                // of 0 still prints "0 min" because of the hours == 0 condition above.
                if (hours > 0) {
                    s+=" ";
                }
                if (shortVersion) {
                    s+=r.getString(R.string.haf_duration_minutes, minutes);
                } else {
                    s+=r.getQuantityString(R.plurals.haf_plural_minutes, minutes, minutes);
                }
            }
        }
		return s;
	}

	/**
	 * Create a short description text for a journey section.
	 *
	 * @param section the section
	 * @return descriptive text representing this section
	 */
	public static String formatPartName(Context ctx, ConSection section) {
		String s = "";
		if (section instanceof Product2) {
			s = ((Product2) section).getName();
		} else if (section instanceof NavigationElement) {
			final NavigationElement navigationElement = (NavigationElement) section;
			final IVGisType type = navigationElement.getGisType();
			// Deviation sections get their own label only when the setting is on. Otherwise they
			// are described like any other transfer.
			if(AppSettings.getInstance().isDisplayDeviationSectionFromAttributes() && type == IVGisType.DEVIATION) {
				s = ctx.getString(R.string.haf_deviation);
			} else {
				s = formatTransferDetails(ctx, (NavigationElement) section);
			}
		}
		return s;
	}

    /**
     * Create a short description text for the type of a journey section.
     * @param section
     * @return type of section as text
     */
	@NonNull
    public static String formatPartType(Context ctx, @Nullable ConSection section) {
        String type = "";
        if (section instanceof Product2) {
            type = ((Product2) section).getName();
        } else if (section instanceof NavigationElement) {
            NavigationElement p = (NavigationElement) section;
            // WALK and UNKNOWN share the walk label. Any type without its own case falls to the
            // driving-route label, including IVGisType values added later.
            switch (p.getGisType()) {
                case WALK:
				case UNKNOWN:
					type = ctx.getString(R.string.haf_walk);
                    break;
                case TRANSFER:
                    type = ctx.getString(R.string.haf_transfer);
                    break;
                case BIKE:
                    type = ctx.getString(R.string.haf_bike);
                    break;
                case TETA:
                    type = ctx.getString(R.string.haf_teletaxi);
                    break;
                case CHECKIN:
                    type = ctx.getString(R.string.haf_checkin);
                    break;
                case CHECKOUT:
                    type = ctx.getString(R.string.haf_checkout);
                    break;
                default:
                    type = ctx.getString(R.string.haf_driving_route);
                    break;
            }
        }
        return type;
    }

    /**
	 * Formatting of transfers/paths
	 *
	 * @param nav a navigation element
	 */
	private static String formatTransferDetails(Context ctx, NavigationElement nav) {
		int stringId;

		// the configured transfer length format determines the format string
		String preference = AppSettings.getInstance().getString("DETAILS_TRANSFER_LENGTH_FORMAT", "DURATION_DISTANCE");
		// An unrecognised preference value is treated like DURATION_DISTANCE.
		switch (preference) {
			case "DURATION":
				stringId = R.string.haf_change_format_duration;
				break;
			case "DISTANCE":
				stringId = R.string.haf_change_format_distance;
				break;
			case "DURATION_DISTANCE":
			default:
				stringId = R.string.haf_change_format_duration_distance;
		}

		// without distance information and for checkin/checkout, only the duration is shown

		final boolean missingDistanceInformation = nav.getDistance() < 0;
		final boolean checkinOrCheckout = nav.getGisType() == IVGisType.CHECKIN || nav
				.getGisType() == IVGisType.CHECKOUT;

		// A negative distance means no distance is known. Checkin and checkout always show only
		// the duration, overriding the preference.
		if (missingDistanceInformation || checkinOrCheckout) {
			stringId = R.string.haf_change_format_duration;
		}

		String duration = formatDurationShort(ctx, nav.getDuration(), false);
		// The distance is formatted only when the chosen resource shows it. Three arguments are
		// passed either way, so one call serves all three formats.
		String distance = stringId != R.string.haf_change_format_duration ? formatDistance(ctx, nav.getDistance()) : "";

		return ctx.getString(stringId, formatPartType(ctx, nav), duration, distance);

	}

	/**
	 * Create a textual direction information for this connection part.
	 *
	 * @param section a connection part
	 * @return textual direction information
	 */
	public static String formatArrowDirection(Context ctx, ConnectionSection section) {
		String directionText = getDirection(section);
		// trim also drops whitespace carried in the direction text itself.
		String arrow = directionText == null ? "" : ctx.getResources().getString(R.string.haf_arrow_right) + " " + directionText;
		return arrow.trim();
	}

	/**
	 * Optional text that tells the passenger which direction this journey is taking
	 *
	 * @param section
	 * @return the direction of this journey section
	 */
	public static String getDirection(ConnectionSection section) {
		String result = section.getDirection();
		// A blank direction or "---" counts as missing. The first destination text is then used,
		// with the same "---" rule, and null is returned when neither gives a value.
		if (result == null || result.trim().length() == 0 || result.trim().equals("---")) {
			result = null;

			ItemList<String> details = section.getDestinationTexts();

			if (details == null || details.size() <= 0
					|| details.getFirst() == null
					|| details.getFirst().trim().equals("---")) {
				result = null;
			} else {
				result = details.getFirst();
			}
		}
		return result;
	}

    /**
     * Create description of the set of products to be considered for this request.
     * (either the 'exclude' or the 'include' list, whichever is shorter)
     * @param stationBoardRequest the request
     * @return a human readable list of products
     */
    public static String formatProducts(Context ctx, RequestParams stationBoardRequest) {

        String includeList = formatProductList(ctx, stationBoardRequest, true);
        String excludeList = formatProductList(ctx, stationBoardRequest, false);


        String prodListToDisplay;
        // Both lists are "" for a default selection. The shorter phrasing wins, but the exclude
        // list only when it is non-empty, so a tie or an empty exclude list shows the include
        // list.
        if( excludeList.length() < includeList.length() && excludeList.length() > 0)  {
            prodListToDisplay = excludeList;
        } else {
            prodListToDisplay = includeList;
        }
        return prodListToDisplay;
    }

    /**
     * Description of enabled or disabled products.
     *
     * @param ctx
     * @param requestParams
     * @param textIncludesProductsMode return the list of currently active products, e.g. "Inter-regional, Regional". If the parameter is false,
     * a textual description of the currently excluded products is returned.
     *
     * @return a textual description of the currently enabled or disabled products
     */
    private static String formatProductList(Context ctx, RequestParams requestParams, boolean textIncludesProductsMode) {

        Resources r = ctx.getResources();

        ProductGroupList pgl = new ProductGroupList(ctx, R.array.haf_prodgroups_default);
		/**
		 * Names of the individual product groups
		 */
		String[] groupNames = pgl.getGroupNames();

        String productCode = requestParams.getProducts();

        int idx = -1;
        int serverCount = 0;
        StringBuilder b = new StringBuilder();

        // no selection defined, so everything is on
        if (productCode == null) {
            // A null product code and an empty one both mean no filter, so there is no
            // description.
            return "";
        }
        // no selection defined, so everything is on
        else if (productCode.equals("")) {
            return "";
        }
        // for the connection search, the defaults for the product filter are compared with the configuration
        else if (requestParams instanceof de.talnolor.data.request.connection.ConnectionRequest
                && productCode.equals(StringUtil.fromProductMask(de.talnolor.app.AppSettings.getInstance().getDefaultProductMask()))
                && !de.talnolor.app.AppSettings.getInstance().getBoolean("VERB_DEF_RESET")) {

            // For connection requests, a code equal to the configured default product mask is not
            // described unless VERB_DEF_RESET is set.
            return "";
        } else if (requestParams instanceof de.talnolor.data.request.connection.ConnectionRequest
                && productCode.equals(de.talnolor.app.AppSettings.getInstance().getString("VERB_DEF_RESET", null))) {
            // A code equal to the VERB_DEF_RESET value also counts as a default selection.
            return "";
        }
        // station board with its default product selection
        else if (requestParams instanceof StationBoardRequest
                && productCode.equals(StringUtil.fromProductMask(de.talnolor.app.AppSettings.getInstance().getDefaultStationTableProductMask()))) {
            // A station board code equal to the configured station board product mask counts as
            // the default and is not described.
            return "";
        } else {
            int mask = StringUtil.toProductMask(productCode);

            for (int i = 0; i < groupNames.length; i++) {
                // A group counts as selected only if all of its bits are set in the mask, so a
                // partly selected group counts as not selected. For example, group mask 6 (binary
                // 110) against mask 2 is not selected.
                boolean selected = (pgl.getProductMask(i) & mask) == pgl.getProductMask(i);
				// Include mode lists the selected groups and exclude mode lists the others. A
				// skipped group changes neither the text nor serverCount.
				if (textIncludesProductsMode) {
					if (selected) {
						idx = i;
					} else {
						continue;
					}
				} else {
					if (selected) {
						continue;
					} else {
						idx = i;
					}
				}

				if (idx >= 0) {
					if (b.length() > 0) {
                        b.append(", ");
                    }
                    b.append(groupNames[idx]);
                    serverCount++;
                }
            }
            String newDescription;

            // No listed group means nothing is selected in include mode and everything is selected
            // in exclude mode, which is why the texts are "none" and "all".
            if (serverCount == 0) {
                newDescription = r.getString(textIncludesProductsMode ? R.string.haf_products_none : R.string.haf_products_all);
            } else {
                newDescription = r.getString(textIncludesProductsMode ? R.string.haf_products_positive : R.string.haf_products_negative, b.toString());
            }
            return newDescription;
        }
    }

    /**
     * Format a string that describes how long it will take until a relation is available,
     * e.g. "available in 35 minutes".
     * @param now current time
     * @param availableAt date and time from which on the relation will be available
     * @param briefDescription if true, a terse version of the text is returned
     * @return text describing when the relation will be available
     */
    public static String formatRelationAvailability(Context ctx, DateTime now, DateTime availableAt, boolean briefDescription) {
        Resources r = ctx.getResources();


        long duration = availableAt.getTotalMinutes() - now.getTotalMinutes();
        // The minute difference is re-encoded as hours * 100 + minutes, the form
        // formatDurationShort expects. For example, 135 minutes becomes 2 * 100 + 15 = 215, which
        // is shown as 2 hours 15 minutes.
        int durationInHoursMinutes = (int)(duration / 60 * 100 + duration % 60);

        // A zero or negative difference means the relation is available now or the time has
        // passed, so the "soon" text is used instead of a duration.
        if (duration > 0) {
			return r.getString(briefDescription ? R.string.haf_p2w_relation_available_in_short
							: R.string.haf_p2w_relation_available_in,
					formatDurationShort(ctx, durationInHoursMinutes, briefDescription));
        } else {
			return r.getString(briefDescription ? R.string.haf_p2w_relation_available_soon_short
					: R.string.haf_p2w_relation_available_soon);
		}
    }

	/**
	 * get a formatted list of notes that apply to a list of journeys
	 *
	 * @param ctx     Android context
	 * @param journeys
	 * @return formatted string containing the notes
	 */
	@SuppressLint("StringFormatInvalid")
	public static Spanned formatNotes(Context ctx, ConnectionList journeys) {
		Resources r = ctx.getResources();

		// a string for Html text, containing potentially multiple format strings
		String noteTexts = "";

		// note that realtime information is missing
		if (!journeys.hasRealtimeData() && AppSettings.getInstance().isDisplayNoRtHint()) {
			noteTexts += r.getString(R.string.haf_note_content_format,
					r.getString(R.string.haf_note_no_realtime));
		}
		if (r.getString(R.string.haf_note_without_liability).length() > 0) {
			noteTexts += r.getString(R.string.haf_note_content_format,
					r.getString(R.string.haf_note_without_liability));
		}
		if (r.getString(R.string.haf_note_no_guarantee).length() > 0) {
			noteTexts += r.getString(R.string.haf_note_content_format,
					r.getString(R.string.haf_note_no_guarantee));
		}

		if (r.getString(R.string.haf_note_copyright).length() > 0) {
			noteTexts += r.getString(
					R.string.haf_note_content_format,
					r.getString(R.string.haf_note_copyright, AppHelper.getBuildYear()));
		}

		// Zusammensetzen des kompletten Strings, ggf. mit Header
		String montageString = noteTexts;
		// The header is prepended only when at least one note exists; otherwise the result is
		// empty.
		if (noteTexts.length() > 0) {
			montageString = r.getString(R.string.haf_note_head_format,
					r.getString(R.string.haf_note_head))
					+ noteTexts;
		}

		// last: convert to a HTML string to support formatting
		return Html.fromHtml(montageString);
	}

	/**
	 * get a formatted list of notes that explain certain phenomena in a journey (e.g.
	 * missing tariff information or cancelled stops)
	 *
	 * @param connection
	 * @return formatted string containing the notes in HTML format
	 */
	@SuppressLint("StringFormatInvalid")
	public static Spanned formatJourneyNotes(Context ctx, Connection2 connection,
											 ConnectionList journeys, boolean missingTariff) {
		Resources r = ctx.getResources();

		// a string for Html text, containing potentially multiple format strings
		String noteTexts = "";

		// display a note stating that no information on tariffs is available.
		if (missingTariff) {
			noteTexts += r.getString(R.string.haf_note_content_format,
					r.getString(R.string.haf_note_no_tariff));
		}

		// note that realtime information is missing
		if ((journeys == null
				|| !journeys.hasRealtimeData())
				&& AppSettings.getInstance().isDisplayNoRtHint()) {
			// A null journeys list is treated like one without realtime data.
			noteTexts += r.getString(R.string.haf_note_content_format,
					r.getString(R.string.haf_note_no_realtime));
		}

		if (r.getString(R.string.haf_note_without_liability).length() > 0) {
			noteTexts += r.getString(R.string.haf_note_content_format,
					r.getString(R.string.haf_note_without_liability));
		}
		if (r.getString(R.string.haf_note_no_guarantee).length() > 0) {
			noteTexts += r.getString(R.string.haf_note_content_format,
					r.getString(R.string.haf_note_no_guarantee));
		}
		if (r.getString(R.string.haf_note_copyright).length() > 0) {
			noteTexts += r.getString(
					R.string.haf_note_content_format,
					r.getString(R.string.haf_note_copyright, AppHelper.getBuildYear()));
		}

		// The cancelled-stop note is added at most once, for the first section with a cancelled
		// stop. Sections that are not a ConnectionSection are not checked.
		for (int i = 0; i < connection.getSectionCount(); i++) {
			if (connection.getSection(i) instanceof ConnectionSection) {
				if (hasCancelledStop((ConnectionSection) connection.getSection(i))) {
					noteTexts += r.getString(R.string.haf_note_content_format,
							r.getString(R.string.haf_stop_cancelled_html));
					break;
				}
			}
		}


		// Zusammensetzen des kompletten Strings, ggf. mit Header
		String montageString = noteTexts;
		if (noteTexts.length() > 0) {
			montageString = r.getString(R.string.haf_note_head_format,
					r.getString(R.string.haf_note_head))
					+ noteTexts;
		}

		// last: convert to a HTML string to support formatting
		return Html.fromHtml(montageString, new HtmlImageGetter(ctx), null);
	}

	/**
	 * helper for formatJourneyNotes.
	 *
	 * @param ss
	 * @return true if the stop sequence contains at least one cancelled departure or arrival
	 */
	private static boolean hasCancelledStop(ConnectionSection section) {
		for (int u = 0; u < section.getStopCount(); u++) {
			if (section.getStop(u).isDepartureCancelled() || section.getStop(u).isArrivalCancelled()) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasCancelledStop(StopSequence ss) {
		boolean hasCancelledStop = false;
		for (int u = 0; u < ss.getStopCount(); u++) {
			if (ss.getStop(u).isDepartureCancelled() || ss.getStop(u).isArrivalCancelled()) {
				hasCancelledStop = true;
				break;
			}
		}
		return hasCancelledStop;
	}

	/**
	 * get a formatted list of notes for a journey (e.g. cancelled stops)
	 *
	 * @param journey
	 * @return formatted string containing the notes
	 */
	@SuppressLint("StringFormatInvalid")
	public static Spanned formatConnectionNotes(Context ctx, Journey journey) {
		Resources r = ctx.getResources();

		// a string for Html text, containing potentially multiple format strings
		String noteTexts = "";

		if (r.getString(R.string.haf_note_without_liability).length() > 0) {
			noteTexts += r.getString(R.string.haf_note_content_format,
					r.getString(R.string.haf_note_without_liability));
		}
		if (r.getString(R.string.haf_note_no_guarantee).length() > 0) {
			noteTexts += r.getString(R.string.haf_note_content_format,
					r.getString(R.string.haf_note_no_guarantee));
		}
		if (r.getString(R.string.haf_note_copyright).length() > 0) {
			noteTexts += r.getString(
					R.string.haf_note_content_format,
					r.getString(R.string.haf_note_copyright, AppHelper.getBuildYear()));
		}

		// Cancelled stops are checked only when the journey has a stop sequence.
		if (journey.hasStopSequence() && hasCancelledStop(journey.getStopSequence())) {
			noteTexts += r.getString(R.string.haf_note_content_format,
					r.getString(R.string.haf_stop_cancelled_html));
		}

		// Zusammensetzen des kompletten Strings, ggf. mit Header
		String montageString = noteTexts;
		if (noteTexts.length() > 0) {
			montageString = r.getString(R.string.haf_note_head_format,
					r.getString(R.string.haf_note_head))
					+ noteTexts;
		}

		// last: convert to a HTML string to support formatting
		return Html.fromHtml(montageString, new HtmlImageGetter(ctx), null);
	}


	@SuppressLint("StringFormatInvalid")
	public static Spanned formatGeneralNotes(Context ctx) {

		Resources r = ctx.getResources();


		// a string for Html text, containing potentially multiple format strings
		String noteTexts = "";

		if (r.getString(R.string.haf_note_without_liability).length() > 0) {
			noteTexts += r.getString(R.string.haf_note_content_format,
					r.getString(R.string.haf_note_without_liability));
		}
		if (r.getString(R.string.haf_note_no_guarantee).length() > 0) {
			noteTexts += r.getString(R.string.haf_note_content_format,
					r.getString(R.string.haf_note_no_guarantee));
		}
		if (r.getString(R.string.haf_note_copyright).length() > 0) {
			noteTexts += r.getString(
					R.string.haf_note_content_format,
					r.getString(R.string.haf_note_copyright, AppHelper.getBuildYear()));
		}

		String noteString = noteTexts;
		if (noteTexts.length() > 0) {
			noteString = r.getString(R.string.haf_note_head_format,
					r.getString(R.string.haf_note_head))
					+ noteTexts;
		}

		// last: convert to a HTML string to support formatting
		return Html.fromHtml(noteString);
	}

	/**
	 * inform the user that the app uses offline/fallback data when there is no server response.
	 */
	public static Spanned formatOfflineHint(Context ctx, DateTime validityDate) {
		Spanned message = null;
		if (validityDate == null) {
			message = Html.fromHtml(ctx.getString(R.string.haf_offline_hint));
		} else {
			String datePortion = formatDate(ctx, validityDate);
			// The time is added unless the date sits at time 0 with no sub-minute part. A
			// date-only validity therefore shows just the date.
			if (validityDate.getTime() != 0 || validityDate.getTimestamp() % 60000 != 0) {
				datePortion += ", " + formatDateTime(ctx, validityDate);
			}
			message = Html.fromHtml(ctx.getString(R.string.haf_offline_hint_with_time, datePortion));
		}
		return message;
	}

	/**
	 * formatiere eine Distanz in Metern, je nach Einstellung in metrischen oder imperialen Einheiten
	 *
	 * @return formatierter String
	 */
	public static String formatDistance(Context ctx, int distance) {
		StringBuilder descr = new StringBuilder();
		// A negative distance yields an empty string.
		if (distance >= 0) {
			Resources r = ctx.getResources();

			// Meilen bzw. Fuß verwenden, wenn so eingestellt
			if (AppSettings.getInstance().isUseMileDistance()) {

				// 3.281 is feet per meter, and the cast truncates. Values below 500 feet are shown
				// in feet.
				int feet = (int) (distance * 3.281);

				// unter 500 Fuß: in Fuß angeben
				if (feet < 500) {
					descr.append(r.getString(R.string.haf_distance_feet, feet));
				} else {
					// 0.000189393 is miles per foot. For example, 1000 m gives 3281 ft and about
					// 0.62 miles.
					double miles = feet * 0.000189393;

					NumberFormat u = NumberFormat.getInstance();

					// Miles below 10 get two decimals, below 100 get one, and larger values are
					// whole numbers, rounded half up.
					int precision = miles < 10 ? 2 : miles < 100 ? 1 : 0;

					u.setMinimumFractionDigits(precision);
					u.setMaximumFractionDigits(precision);
					u.setRoundingMode(RoundingMode.HALF_UP);
					descr.append(r.getString(R.string.haf_distance_mile, u.format(miles)));
				}
			} else {
				if (distance < 1000) {
					descr.append(r.getString(R.string.haf_distance_meter, distance));
				} else {
					NumberFormat formatter = NumberFormat.getInstance();
					// Distances from 1000 to 9999 m get one decimal (2345 m gives about 2.3 km,
					// with a locale-dependent separator). From 10000 m the value is in whole
					// kilometers.
					formatter.setMinimumFractionDigits(distance < 10000? 1: 0);
					formatter.setMaximumFractionDigits(distance < 10000? 1: 0);
					descr.append(r.getString(R.string.haf_distance_kilometer, formatter.format(distance / 1000.0)));
				}
			}
		}

		return descr.toString();
	}

	/**
	 * Format a string to describe a certain altitude (e.g. "164 m over NN")
	 *
	 * @param ctx
	 * @param altitude       altitude in m * 100.0
	 *
	 * @return formatted string
	 */
	public static String formatAltitude(Context ctx, int altitude) {
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMaximumFractionDigits(0);
		// The input is in hundredths of a meter. For example, 16437 becomes 164.37, which is shown
		// as 164.
		double altitudeMeters = altitude / 100.0;
		return ctx.getResources().getString(R.string.haf_altitude_meter, formatter.format(altitudeMeters));
	}

	/**
	 * Liefert die Beschriftung für einen Code aus der Codetabelle.
	 *
	 * @param value   der Code der gesucht werden soll
	 * @param names   Array, das die Namen enthält
	 * @param values  Array, das die Werte enthält
	 * @return der Text zum angegebenen Wert
	 */
	public static String lookupValue(int value, String[] names, int[] values) {
		// names and values pair by index, so their lengths must match. The first matching value
		// wins, and null is returned when none matches.
		if (names.length != values.length) {
			throw new IllegalArgumentException(
					"Texte und Werte m\u00fcssen gleich lang sein!");
		}

		String txt = null;
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				txt = names[i];
				break;
			}
		}
		return txt;
	}

	/**
	 * Gibt zu einem Bereich in der Abfahrtstafel eine Beschriftung zurück
	 *
	 * @param ctx   Kontext
	 * @param range Bereich, der bechrieben werden soll
	 * @param stops Haltestellenfolge dieses Fahrtabschnitts
	 * @return Beschriftung des Bereichs
	 */
	public static String formatRange(Context ctx, JourneyRange range, StopSequence stops) {
		if (range == null)
			return "";

		StringBuilder txt = new StringBuilder();

		int from = range.getFromIndex();
		int to = range.getToIndex();

		// A negative start index or missing stops yield "".
		if (from >= 0 && stops != null) {

			// Standardfall = Komplette Strecke
			if (from == 0 && to == (stops.getStopCount() - 1)) {
				// A range covering the whole stop sequence yields "", so callers show only the
				// remark.
				return ""; // Only return the remark
			} else {
				txt.append(stops.getStop(from).getLocation().getName());
				// When the end index is not after the start, only the start stop name is shown.
				if (to > from) {
					txt.append(" ")
							.append(ctx.getString(R.string.haf_arrow_right))
							.append(" ");
					txt.append(stops.getStop(to).getLocation().getName());
				}
			}

		}
		return txt.toString();
	}

	/**
	 * Create a remark for a line that contains a JourneyRange
	 *
	 * @param range the range to be formatted
	 * @return remark describing this range
	 */
	public static String formatRangeRemark(JourneyRange range) {
		String txt = "";
		if (range != null && range.getRemark() != null) {
			txt = range.getRemark().toString();
			if (txt == null)
				txt = "";
		}
		return txt;
	}

	/**
	 * Gibt zu einem Bereich in der Abfahrtstafel eine Beschriftung zurück, bei der sowohl
	 * von Halt zu Halt verlaufende Liniendaten als auch ein Hinweistext mit berücksichtigt
	 * werden.
	 *
	 * @param ctx     Kontext
	 * @param range   Bereich, der bechrieben werden soll
	 * @param stops   Haltestellenfolge dieses Fahrtabschnitts
	 * @param prefix  Text, der der Beschriftung vorangestellt werden soll
	 * @param divider Text, der zwischen Haltestellenbeschriftung und Hinweis stehen soll
	 * @param suffix  Text, der der Beschriftung angehängt werden soll
	 * @return Beschriftung des Bereichs
	 */
	public static String formatRangeWithDecorations(Context ctx,
	                                                JourneyRange range,
                                                    StopSequence stops,
	                                                String prefix,
	                                                String divider,
                                                    String suffix) {

		String rangeText = formatRange(ctx, range, stops);
		String rangeRemark = formatRangeRemark(range);

		// Nur bei wenn das Routenintervall und der Hinweis leer sind, soll als Text auch ein
		// leerer String erzeugt werden.

		if (rangeText.isEmpty() && rangeRemark.isEmpty()) {
			return "";
		} else {
			StringBuilder txt = new StringBuilder();
			txt.append(prefix).append(rangeText);
			// The divider appears only between two non-empty parts. Prefix and suffix are added
			// whenever either part has text.
			if (!rangeText.isEmpty() && !rangeRemark.isEmpty()) {
				txt.append(divider);
			}
			txt.append(rangeRemark).append(suffix);
			return txt.toString();
		}

	}

	/**
	 * Get a textual summary for rangeRemarks that apply to a journey.
	 * Different reamrks/range elements will be separated by line breaks.
	 *
	 * @return formatted string
	 */
	public static String formatRemarks(Context ctx, Journey journey) {

		StringBuilder descr = null;

		if (journey.getStopSequence() != null) {
			ItemList<Remark> ranges = journey.getStopSequence().getRangeRemarks();
			if (ranges != null && ranges.size() != 0) {
				descr = new StringBuilder();
				for (int k = 0; k < ranges.size(); k++) {
					// A single remark with null text discards the whole result, and null is
					// returned.
					if (ranges.get(k).getItem().toString() == null) {
						descr = null;
						break;
					}
					// Remarks are separated by newlines. The range label and ": " are prefixed
					// only when formatRange yields text.
					if (k > 0) {
						descr.append("\n");
					}
					String range = formatRange(ctx, ranges.get(k).getRange(), journey.getStopSequence());

					if (!range.isEmpty()) {
						descr.append(range).append(": ")
								.append(ranges.get(k).getItem().toString());
					} else {
						descr.append(ranges.get(k).getItem().toString());
					}
				}
			}
		}

		// An empty result becomes null, not "".
		return descr != null && descr.length() > 0 ? descr.toString() : null;
	}

	/**
	 * format a pair of geographic coordinates for display
	 *
	 * @param geoPoint the data
	 * @return a short geographic description
	 */
	public static String formatCoordinates(Context ctx, de.talnolor.data.GeoPoint geoPoint) {
		NumberFormat nfInt = NumberFormat.getInstance();
		nfInt.setMaximumFractionDigits(5);

		// The hemisphere suffix comes from the sign of the E6 values. The number itself is the
		// absolute degree value with up to five decimals, so -33.8688 shows as 33.8688 plus the
		// south suffix.
		String latSuffix = ctx.getResources().getString(geoPoint.getLatitudeE6() < 0 ? R.string.haf_geo_degree_south
						: R.string.haf_geo_degree_north);
		String lonSuffix = ctx.getResources().getString(geoPoint.getLongitudeE6() < 0 ? R.string.haf_geo_degree_west
						: R.string.haf_geo_degree_east);

		return nfInt.format(Math.abs(geoPoint.getLatitude())) + latSuffix + " "
				+ nfInt.format(Math.abs(geoPoint.getLongitude())) + lonSuffix;
	}

	/**
	 * helper for smarter station name comparison
	 */
	public static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	/**
	 * helper for smarter station name comparison
	 * split an input of the form ([0-9]+|[^0-9]+) and return the next token
	 *
	 * @param s       input string
	 * @param len     the length of the input string
	 * @param startAt position in the input at which to start
	 * @return the next token
	 */
	public static String scanToken(String s, int len, int startAt) {
		StringBuilder b = new StringBuilder();
		char nc;
		// startAt must be a valid index below len. The token starts with that char and runs while
		// the digit/non-digit class matches, so "B12 Nord" gives "B" from index 0 and "12" from
		// index 1.
		int pos = startAt + 1;
		// remember the first character from which we decide how to process the
		// rest
		char first = s.charAt(startAt);
		b.append(first);
		if (isDigit(first)) {
			for (; pos < len; pos++) {
				nc = s.charAt(pos);
				if (!isDigit(nc)) {
					break;
				}
				b.append(nc);
			}
		} else {
			for (; pos < len; pos++) {
				nc = s.charAt(pos);
				if (isDigit(nc)) {
					break;
				}
				b.append(nc);
			}
		}

		return b.toString();
	}


	/**
	 * Compare two station names to determine which should be listed first, using a collator.
	 * Missing names are compared as "---".
	 *
	 * @param left  first input
	 * @param right second input
	 * @return the collator's comparison result
	 */
	public static int compareNames(String left, String right) {
		if (left == null) {
			// Null names are compared as "---", so they sort together with placeholder names.
			left = "---";
		}
		if (right == null) {
			right = "---";
		}
		Collator collator = Collator.getInstance();
		// SECONDARY strength ignores case but still distinguishes accents. The collator follows
		// the default locale.
		collator.setStrength(Collator.SECONDARY);   // case-insensitive comparison
		return collator.compare(left, right);
	}

	/**
	 * Appends a text with a span; below API 21 the span is set manually.
	 *
	 * @param b
	 * @param text
	 * @param what
	 * @param flags
	 */
	public static void appendSpan(SpannableStringBuilder b, CharSequence text, Object what, int flags) {
		// SpannableStringBuilder.append with span arguments exists only from API 21. Before that,
		// the text is appended and the span is set over exactly the appended range.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			int start = b.length();
			b.append(text);
			b.setSpan(what, start, b.length(), flags);
		} else {
			b.append(text, what, flags);
		}
	}

	/**
	 * Parse the product line format and replace its keys for product, attribute icons and direction
	 *
	 * @param section  a section of a connection
	 * @param list     attribute icons to show
	 * @return productline as spanned text
	 */
	public static Spanned formatProductLine(Context ctx, ConSection section, List<AttributeIcon<IconSource>> list) {
		String resultLine = ctx.getResources().getString(R.string.haf_productline_format);

		// determine string for %P (product name)
		String s;

		// %P
		if (section instanceof Product2) {
			s = ((Product2) section).getLongName();
		} else {
			s = formatPartName(ctx, section);
		}

		// The placeholder keys come from resources and are replaced literally. For Product2 the
		// long name is used, while other sections get the formatPartName text.
		resultLine = resultLine.replace(ctx.getResources().getString(R.string.haf_productline_product_key), s);

		// %A
		StringBuilder b = new StringBuilder();
		for (AttributeIcon<IconSource> el : list) {
			// Each attribute icon becomes an img tag that names its resource, followed by a space.
			// The tags are resolved by the image getter passed to Html.fromHtml below.
			b.append("<img src='")
					.append(el.getItem().getResourceName())
					.append("' /> ");
		}
		resultLine = resultLine.replace(ctx.getResources().getString(R.string.haf_productline_attribute_icon_key), b.toString());

		// %D (direction)
		if (section instanceof ConnectionSection) {
			// Only ConnectionSection has a direction; other sections clear the direction key.
			s = formatArrowDirection(ctx, (ConnectionSection) section);
		} else {
			s = "";
		}
		resultLine = resultLine.replace(ctx.getResources().getString(R.string.haf_productline_direction_key), s);

		// kill <br> tag at the end
		if (resultLine.toUpperCase(Locale.ROOT).endsWith("<BR />")) {
			resultLine = resultLine.substring(0, resultLine.length() - 6);
		}
		if (resultLine.toUpperCase(Locale.ROOT).endsWith("<BR/>")) {
			resultLine = resultLine.substring(0, resultLine.length() - 5);
		}
		if (resultLine.toUpperCase(Locale.ROOT).endsWith("<BR>")) {
			resultLine = resultLine.substring(0, resultLine.length() - 4);
		}

		Resources resources = ctx.getResources();
		ProductIcons productIcons = new ProductIcons(ctx, section);
		HtmlImageGetter2 imageGetter = new HtmlImageGetter2(ctx);

		if (section instanceof NavigationElement) {
		}

		return Html.fromHtml(resultLine, imageGetter, null);
	}

	/**
	 * Get a textual representation of the frequency, which is needed for cyclic connections.
	 * If alternative journeys are part of the frequency, their start times are included.
	 *
	 * @param ctx
	 * @param section
	 * @return frequency text or null
	 */
	public static CharSequence formatFrequency(Context ctx, ConSection section) {
		String text = null;
		if (section instanceof ConnectionSection && ((ConnectionSection) section).getFrequency() != null) {
			Frequency frequency = ((ConnectionSection) section).getFrequency();
			int frequencyMin = frequency.getMinInterval();
			int frequencyMax = frequency.getMaxInterval();
			int MIN_CYCLE = AppSettings.getInstance().getInt("DETAILS_JOURNEY_ALTERNATIVES_MIN_CYCLE", 60);
			// Alternative start times are listed only when alternatives exist and the minimum
			// interval exceeds DETAILS_JOURNEY_ALTERNATIVES_MIN_CYCLE (default 60). Otherwise an
			// interval text is produced.
			if (frequency.getAlternatives() != null && frequency.getAlternatives().size() > 0 && frequencyMin > MIN_CYCLE) {
				StringBuilder str = new StringBuilder();
				for (Journey alternativeTrip : frequency.getAlternatives()) {
					StopSequence stops = alternativeTrip.getStopSequence();
					// Alternatives without stops are skipped. If none remain, the result is null.
					if (stops != null && stops.getStopCount() != 0) {
						if (str.length() > 0) {
							str.append(ctx.getString(R.string.haf_frequency_alternative_divider));
						}
						str.append(formatTime(ctx, stops.getStop(0).getDepartureTime(), false));
					}
				}

				if (str.length() == 0) {
					text = null;
				} else {
					text = ctx.getString(R.string.haf_frequency_alternatives, str.toString());
				}
			} else if (frequencyMin == frequencyMax || frequencyMin > frequencyMax) {
				// A minimum not below the maximum is shown as one exact interval.
				text = ctx.getString(R.string.haf_frequency_exact, frequencyMin);
			} else {
				text = ctx.getString(R.string.haf_frequency_span, frequencyMin, frequencyMax);
			}
		}
		return text;
	}

	public static String formatRequestParams(Context ctx, RequestParams requestParams) {
		StringBuilder b = new StringBuilder();

		//Abfahrt oder Ankunft von einem Station
		if (requestParams instanceof StationBoardRequest) {
			if (requestParams.isDeparture()) {
				b.append(ctx.getResources().getString(R.string.haf_requestparams_departures, requestParams.getStartLocation().getName()));
			} else {
				b.append(ctx.getResources().getString(R.string.haf_requestparams_arrivals, requestParams.getStartLocation().getName()));
			}
		}
		//Verbindung von Ort zu Ort
		else {
			b.append(ctx.getResources().getString(R.string.haf_requestparams_connections, requestParams.getStartLocation().getName()));
		}

		//ob Ziel angegeben worden ist
		if (requestParams instanceof StationBoardRequest && ((StationBoardRequest) requestParams).getDirections() != null) {
			// Only the first direction is named.
			b.append(ctx.getResources().getString(R.string.haf_requestparams_target, (((StationBoardRequest) requestParams).getDirections())[0]));
		} else if (requestParams instanceof ConnectionRequest) {
			b.append(ctx.getResources().getString(R.string.haf_requestparams_target,
					(((ConnectionRequest) requestParams).getTarget().getName())));

		}

		// The date is forced absolute, so the request time is never shown as today, yesterday or
		// tomorrow.
		b.append(ctx.getResources().getString(R.string.haf_requestparams_datetime,
				formatDateWithStyle(ctx, requestParams.getRequestTime(), true, DateFormatStyle.NORMAL),
				formatDateTime(ctx, requestParams.getRequestTime())));

		return b.toString();
	}

	/**
	 * make a message about a possible subscription human readable
	 *
	 * @param ctx          Android context
	 * @param subscriptionGranted text inserted into the message
	 * @return description
	 */
	public static String formatSubscription(Context ctx, String subscriptionGranted) {
		int resourceId = R.string.haf_connection_subscription_sub_negative;

		// Any value other than POSITIVE yields the negative text.
		if (AppSettings.getInstance().getConsectionSubscriptionInfo().equals(ConsectionSubscriptionInfo.POSITIVE)) {
			resourceId = R.string.haf_connection_subscription_sub;
		}
		return ctx.getResources().getString(resourceId, subscriptionGranted);
	}

	/**
	 * A text with HTML markup, formatted for display.
	 */
	public static Spanned formatHtml(Context ctx, String html) {
		return Html.fromHtml(html != null ? html : "");
	}

	/**
	 * The time of an update as shown in the header of a widget: the date and time, or only the
	 * time when it is today.
	 */
	public static String formatUpdateTime(Context ctx, DateTime time) {
		if (time.getDate() == new DateTime().getDate()) {
			return formatTime(ctx, time, false);
		}
		return formatDate(ctx, time) + ", " + formatTime(ctx, time, false);
	}
}
