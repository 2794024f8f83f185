/*
 * Builds request envelopes for a remote subscription service: registering or updating a user's
 * push channel, and creating, updating, deleting and searching subscriptions. Each builder creates
 * one or more HCIServiceRequestFrame objects, gives each a fresh createConfig result, a service
 * method, a typed request body and a string id, collects them in a list and hands that list to the
 * inherited createRequest. createPushSubscription maps a PushSubscription onto a journey,
 * connection or statistics body. It calls buildSelectedDays to derive the per-day bitfield string
 * for service days. The six methods at the end throw IllegalArgumentException for any input.
 */
package de.talnolor.hci.connection;

import de.talnolor.data.ItemList;
import de.talnolor.data.Label;
import de.talnolor.data.AlertChannel;
import de.talnolor.data.PushDetailsType;
import de.talnolor.data.connection.DataConverter;
import de.talnolor.data.PushSubscription;
import de.talnolor.hci.convert.LocationConverter;
import de.talnolor.hci.convert.SubscriptionResultParser;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SubscrCreate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrDelete;
import de.talnolor.hci.model.HCIServiceRequest_SubscrDetails;
import de.talnolor.hci.model.HCIServiceRequest_SubscrSearch;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUpdate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserCreate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserUpdate;
import de.talnolor.hci.model.HCISubscrChannel;
import de.talnolor.hci.model.HCISubscrChannelOption;
import de.talnolor.hci.model.HCISubscrChannelOptionType;
import de.talnolor.hci.model.HCISubscrChannelType;
import de.talnolor.hci.model.HCISubscrCon;
import de.talnolor.hci.model.HCISubscrDays;
import de.talnolor.hci.model.HCISubscrHysteresisCon;
import de.talnolor.hci.model.HCISubscrIntvl;
import de.talnolor.hci.model.HCISubscrJourney;
import de.talnolor.hci.model.HCISubscrMonitorFlags;
import de.talnolor.hci.model.HCISubscrRSS;
import de.talnolor.hci.model.HCISubscrStatistics;
import de.talnolor.utils.TextFields;
import de.talnolor.utils.ViewSettings;
import de.talnolor.utils.DisplayFlags;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class SubscriptionRequestBuilder extends HciRequestBase {

	/**
	 * Exposed through getResultParser so callers can parse responses to these requests; each
	 * builder instance has its own parser.
	 */
	private SubscriptionResultParser resultParser = new SubscriptionResultParser();
	private final LocationConverter locationConverter = new LocationConverter();

	public SubscriptionRequestBuilder(String accessUrl, String accessId, TextFields textFields, DisplayFlags displayFlags, ViewSettings viewSettings) {
		// The five given settings are forwarded unchanged, and null is passed as the base class's
		// last argument.
		super(accessUrl, accessId, textFields, displayFlags, viewSettings, null);
	}

	public SubscriptionResultParser getResultParser() {
		return resultParser;
	}

	/**
	 * Produces a one-frame request with id "0" that registers a single ANDROID channel reaching
	 * the given address.
	 */
	public HCIRequest createUser(String address) {
		List<HCIServiceRequestFrame> seqReq = new LinkedList<>();
		HCIServiceRequestFrame req = new HCIServiceRequestFrame();
		req.setCfg(createConfig());
		req.setMeth(HCIServiceMethod.SUBSCRIPTION_USER_CREATE);
		HCIServiceRequest_SubscrUserCreate create = new HCIServiceRequest_SubscrUserCreate();

		// The channel list always holds exactly one channel; the type is fixed and only the
		// address varies.
		List<HCISubscrChannel> channelList = new ArrayList<>();
		HCISubscrChannel channel = new HCISubscrChannel();
		channel.setType(HCISubscrChannelType.ANDROID);
		channel.setAddress(address);
		channelList.add(channel);
		create.setChannels(channelList);
		req.setReq(create);
		req.setId("0");
		seqReq.add(req);
		return createRequest(seqReq);
	}

	/**
	 * Same shape as createUser, but the body carries the existing userId and the method is
	 * SUBSCRIPTION_USER_UPDATE.
	 */
	public HCIRequest updateUser(String userId, String address) {
		List<HCIServiceRequestFrame> seqReq = new LinkedList<>();
		HCIServiceRequestFrame req = new HCIServiceRequestFrame();
		req.setCfg(createConfig());
		req.setMeth(HCIServiceMethod.SUBSCRIPTION_USER_UPDATE);
		HCIServiceRequest_SubscrUserUpdate update = new HCIServiceRequest_SubscrUserUpdate();
		update.setUserId(userId);
		List<HCISubscrChannel> channelList = new ArrayList<>();
		HCISubscrChannel channel = new HCISubscrChannel();
		channel.setType(HCISubscrChannelType.ANDROID);
		channel.setAddress(address);
		channelList.add(channel);
		update.setChannels(channelList);
		req.setReq(update);
		req.setId("0");
		seqReq.add(req);
		return createRequest(seqReq);
	}

	public HCIRequest createSubscription(String userId, String channelType, String RSS) {
		List<HCIServiceRequestFrame> seqReq = new LinkedList<>();
		HCIServiceRequestFrame req = new HCIServiceRequestFrame();
		req.setCfg(createConfig());
		req.setMeth(HCIServiceMethod.SUBSCRIPTION_CREATE);
		HCIServiceRequest_SubscrCreate create = new HCIServiceRequest_SubscrCreate();
		create.setUserId(userId);
		HCISubscrRSS hciSubscrRSS = new HCISubscrRSS();
		hciSubscrRSS.setRssAddress(RSS);
		create.setRssSubscr(hciSubscrRSS);
		List<HCISubscrChannel> channelList = new ArrayList<>();
		HCISubscrChannel channel = new HCISubscrChannel();
		channel.setType(HCISubscrChannelType.ANDROID);
		// The channelType argument becomes the channel's address; the channel type itself is
		// always ANDROID.
		channel.setAddress(channelType);
		channelList.add(channel);
		create.setChannels(channelList);
		req.setReq(create);
		req.setId(0 + "");
		seqReq.add(req);
		return createRequest(seqReq);
	}

	public HCIRequest deleteSubscription(String userId, String name) {
		List<HCIServiceRequestFrame> seqReq = new LinkedList<>();
		HCIServiceRequestFrame req = new HCIServiceRequestFrame();
		req.setCfg(createConfig());
		req.setMeth(HCIServiceMethod.SUBSCRIPTION_DELETE);
		HCIServiceRequest_SubscrDelete del = new HCIServiceRequest_SubscrDelete();
		del.setUserId(userId);
		// name must be the subscription id as a decimal string; Integer.parseInt throws
		// NumberFormatException for null or non-numeric input before any request is built.
		del.setSubscrId(Integer.parseInt(name));
		req.setReq(del);
		req.setId(0 + "");
		seqReq.add(req);
		return createRequest(seqReq);
	}

	public HCIRequest createPushSubscription(String userId, PushSubscription subscription, List<AlertChannel> channelList) {
		List<HCIServiceRequestFrame> seqReq = new LinkedList<>();
		HCIServiceRequestFrame req = new HCIServiceRequestFrame();

		req.setCfg(createConfig());
		// flags stays null when the subscription has no filters, so the bodies receive null
		// monitor flags rather than an empty list.
		List<HCISubscrMonitorFlags> flags = null;
		Vector<String> flagsStr = subscription.getFilters();
		if (flagsStr != null) {
			flags = new ArrayList<>();
			for (int i = 0; i < flagsStr.size(); i++) {
				// Upper-casing with Locale.ROOT keeps locale-specific case rules from changing the
				// text passed to fromValue.
				flags.add(HCISubscrMonitorFlags.fromValue(flagsStr.get(i).toUpperCase(Locale.ROOT)));
			}
		}
		// Hysteresis is built for every type, but only the journey and connection bodies receive
		// it.
		HCISubscrHysteresisCon hysteresis = new HCISubscrHysteresisCon();
		hysteresis.setMinDeviationInterval(subscription.getAlternativeIndex());
		hysteresis.setNotificationStart(subscription.getAlarmIndex());

		// -1 is treated as "no position", which leaves NotifyDepartureWithoutRT unset.
		if (subscription.getPosition() != -1) {
			hysteresis.setNotifyDepartureWithoutRT(subscription.getPosition());
		}

		HCISubscrJourney journey = null;
		HCISubscrCon con = null;
		HCISubscrStatistics statistics = null;
		// push types: 1 journey, 2 connection, 3 interval, 4 station statistics
		if (subscription.getType() == 1) {
			journey = new HCISubscrJourney();
			journey.setJid(subscription.getJourney().getHandle().getId());
			journey.setDLoc(locationConverter.toHciLocation(subscription.getDepartureStation()));
			journey.setDTime(DataConverter.toTime(subscription.getEarliestTime()));
			journey.setDDate(DataConverter.toDate(subscription.getEarliestTime()));
			// The arrival time is set only when a latest time exists; the earliest time is passed
			// along as the reference for the conversion.
			if (subscription.getLatestTime() != null) {
				journey.setATime(DataConverter.toTime(subscription.getLatestTime(), subscription.getEarliestTime()));
			}
			journey.setALoc(locationConverter.toHciLocation(subscription.getArrivalStation()));
			journey.setMonitorFlags(flags);
			journey.setHysteresis(hysteresis);
			// Service days span earliestDeparture to latestDeparture. The selected-days string
			// comes from buildSelectedDays, which throws if no bitfield can be found.
			HCISubscrDays serviceDays = new HCISubscrDays();
			serviceDays.setBeginDate(DataConverter.toDate(subscription.getEarliestDeparture()));
			serviceDays.setEndDate(DataConverter.toDate(subscription.getLatestDeparture()));
			serviceDays.setSelectedDays(buildSelectedDays(subscription));
			journey.setServiceDays(serviceDays);
		} else if (subscription.getType() == 2) {
			con = new HCISubscrCon();
			// A connection subscription is identified only by its reconstruction context, not by
			// locations or times.
			con.setCtxRecon(subscription.getConnection().getReconstructionContext());
			con.setMonitorFlags(flags);
			con.setHysteresis(hysteresis);
			HCISubscrDays serviceDays = new HCISubscrDays();
			serviceDays.setBeginDate(DataConverter.toDate(subscription.getEarliestDeparture()));
			serviceDays.setEndDate(DataConverter.toDate(subscription.getLatestDeparture()));
			serviceDays.setSelectedDays(buildSelectedDays(subscription));
			con.setServiceDays(serviceDays);
		} else if (subscription.getType() == 3) {
			HCISubscrIntvl intvl = new HCISubscrIntvl();
			intvl.setMonitorFlags(flags);
			intvl.setHysteresis(hysteresis);
			// Interval subscriptions always fail here, because the body is built and then this
			// exception is thrown.
			throw new IllegalArgumentException("intervallpush not possible with this hci version");
		} else if (subscription.getType() == 4) {
			// Statistics subscriptions carry the subscription mode as regExtId, and get no
			// hysteresis or service days.
			statistics = new HCISubscrStatistics();
			statistics.setRegExtId(subscription.getMode());
			statistics.setMonitorFlags(flags);
		} else {
			throw new IllegalArgumentException("Push Type not Supported");
		}

		List<HCISubscrChannel> hciChannelList = new ArrayList<>();
		HCISubscrChannel channel = new HCISubscrChannel();
		channel.setType(HCISubscrChannelType.ANDROID);
		// When isNotify returns true, the channel gets a single NO_SOUND option; otherwise no
		// options are set.
		if (subscription.isNotify()) {
			HCISubscrChannelOption option = new HCISubscrChannelOption();
			option.setType(HCISubscrChannelOptionType.NO_SOUND);
			List<HCISubscrChannelOption> options = new ArrayList<>();
			options.add(option);
			channel.setOptions(options);
		}
		// Only the first AlertChannel's address is used; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		channel.setAddress(channelList.get(0).getAddress());
		hciChannelList.add(channel);

		// A null name means the subscription is new and gets a CREATE request. Otherwise the name
		// is parsed as the subscription id for an UPDATE. At most one of journey, con and
		// statistics is non-null when this is reached.
		if (subscription.getName() == null) {
			req.setMeth(HCIServiceMethod.SUBSCRIPTION_CREATE);
			HCIServiceRequest_SubscrCreate create = new HCIServiceRequest_SubscrCreate();
			create.setUserId(userId);
			create.setIntvlSubscr(null);
			create.setJnySubscr(journey);
			create.setConSubscr(con);
			create.setStatSubscr(statistics);
			create.setChannels(hciChannelList);
			req.setReq(create);
		} else {
			req.setMeth(HCIServiceMethod.SUBSCRIPTION_UPDATE);
			HCIServiceRequest_SubscrUpdate update = new HCIServiceRequest_SubscrUpdate();
			update.setSubscrId(Integer.parseInt(subscription.getName()));
			update.setUserId(userId);
			update.setIntvlSubscr(null);
			update.setJnySubscr(journey);
			update.setConSubscr(con);
			update.setStatSubscr(statistics);
			update.setChannels(hciChannelList);
			req.setReq(update);
		}
		req.setId(0 + "");
		seqReq.add(req);
		return createRequest(seqReq);
	}

	/**
	 * Returns a '0'/'1' string as long as the source bitfield, where each position is one day
	 * counted from the earliest departure day.
	 */
	private String buildSelectedDays(PushSubscription subscr) {
		String filterString = "";
		String bitfield = null;
		// The connection's operating-days bitfield takes precedence; otherwise the text of the
		// journey's first stop-sequence label is used, and an empty label list leaves bitfield
		// null.
		if (subscr.getConnection() != null) {
			bitfield = subscr.getConnection().getOperatingDays().getBitfield();
		} else {
			if (subscr.getJourney() != null) {
				ItemList<Label> daysLabel = subscr.getJourney().getStopSequence().getLabels();
				if (daysLabel.size() != 0) {
					bitfield = daysLabel.get(0).getItem().getText();
				}
			}
		}
		if (bitfield == null) {
			throw new IllegalArgumentException("Bitfield not available");
		}
		// The weekday filter counts as active if any entry of getWeekdays is true.
		boolean[] activeDays = subscr.getWeekdays();
		boolean isWeekdayFilter = false;
		for (int i = 0; i < activeDays.length; i++) {
			if (activeDays[i]) {
				isWeekdayFilter = true;
			}
		}
		if (isWeekdayFilter) {
			for (int i = 0; i < bitfield.length(); i++) {
				// Maps position i to a weekday slot from the start day. For example, earliest day
				// number 10 gives an offset of 3, so i=0 maps to slot 3 and i=5 gives 8, reduced
				// to 1. The sum is at most 12, so one subtraction of 7 is enough, and activeDays
				// must have at least 7 entries.
				int day = ((i % 7)) + (subscr.getEarliestDeparture().getDayNumber() % 7);
				if (day >= 7) {
					day = day - 7;
				}
				// A day stays active only if the bitfield already marks it and its weekday is
				// selected, so the filter can only narrow the bitfield.
				if (bitfield.charAt(i) == '1' && activeDays[day]) {
					filterString += "1";
				} else {
					filterString += "0";
				}
			}
		} else {
			//if no weekday is selected only the day of the given connection or journey is marked
			int delta;
			// With no weekday selected, only the exact date of the connection or journey is
			// marked. The connection date wins when both exist.
			if (subscr.getConnection() != null) {
				delta = subscr.getConnection().getDate().getDayNumber();
			} else if (subscr.getJourney() != null) {
				delta = subscr.getJourney().getStopSequence().getDate().getDayNumber();
			} else {
				throw new IllegalArgumentException("date not available");
			}
			for (int i = 0; i < bitfield.length(); i++) {
				// For example, earliest departure day number 100 with delta 102 marks only i=2 as
				// '1'. If delta falls outside the bitfield's range, the result is all zeros.
				if (delta == (subscr.getEarliestDeparture().getDayNumber() + i)) {
					filterString += "1";
				} else {
					filterString += "0";
				}
			}
		}
		return filterString;
	}

	/**
	 * Builds a SEARCH frame with id "0", then one DETAILS frame per name with ids "1", "2" and so
	 * on in iteration order. An empty nameList yields only the search frame. Each name must parse
	 * as an integer subscription id.
	 */
	public HCIRequest searchSubscriptions(String userId, String channel, Vector<String> nameList) {
		List<HCIServiceRequestFrame> seqReq = new LinkedList<>();
		HCIServiceRequestFrame req = new HCIServiceRequestFrame();
		req.setCfg(createConfig());
		req.setMeth(HCIServiceMethod.SUBSCRIPTION_SEARCH);
		HCIServiceRequest_SubscrSearch search = new HCIServiceRequest_SubscrSearch();
		search.setUserId(userId);
		req.setReq(search);
		req.setId(0 + "");
		seqReq.add(req);
		int i = 1;
		for (String name : nameList) {
			req = new HCIServiceRequestFrame();
			req.setCfg(createConfig());
			req.setMeth(HCIServiceMethod.SUBSCRIPTION_DETAILS);
			HCIServiceRequest_SubscrDetails details = new HCIServiceRequest_SubscrDetails();
			details.setUserId(userId);
			details.setSubscrId(Integer.parseInt(name));
			req.setReq(details);
			req.setId("" + i);
			seqReq.add(req);
			i++;
		}
		return createRequest(seqReq);
	}

	/**
	 * These request variants always throw IllegalArgumentException, whatever their arguments.
	 */
	public HCIRequest unsupportedPushDetailsRequest(String uid, String name, List<PushDetailsType> list) {
		throw new IllegalArgumentException("Not available in this HCI Version");
	}

	public HCIRequest unsupportedChannelRequest(String uid, AlertChannel channel) {
		throw new IllegalArgumentException("Not available in this HCI Version");
	}

	public HCIRequest unsupportedRequest(String uid, String channelId) {
		throw new IllegalArgumentException("Not available in this HCI Version");
	}

	public HCIRequest unsupportedUserRequest(String uid) {
		throw new IllegalArgumentException("Not available in this HCI Version");
	}

	public HCIRequest unimplementedRequest(String s) {
		throw new IllegalArgumentException("Not implemented in this HCI Version");
	}

	public HCIRequest unimplementedListRequest(String s, List<String> list) {
		throw new IllegalArgumentException("Not implemented in this HCI Version");
	}
}
