/*
 * Builds sample HCI model objects in memory and wraps them in the same result classes used for
 * real server answers: Connection for one connection and StopTableResult for a departure board.
 * Both share createCommon, whose location list puts the start station at index 0 and the target at
 * index 1, and whose product list holds one bus at index 0. The locX and prodX values set below
 * rely on those positions. All times are relative to the current clock, so each call gives fresh
 * values.
 */
package de.talnolor.data.demo;

import de.talnolor.data.Connection2;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.StopTable;
import de.talnolor.data.connection.Connection;
import de.talnolor.data.connection.DataConverter;
import de.talnolor.data.connection.StopTableResult;
import de.talnolor.data.request.stationboard.StationBoardRequest;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConSectionType;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCICoreError;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationDataType;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;
import de.talnolor.hci.model.HCIServiceResult_StationBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * Sample content of the home screen modules: views are filled with it to measure the height a
 * real card will take. It is never shown as data.
 */
public class ProfileFactory {

	private static final String START = "Station A";
	private static final String TARGET = "Station B";

	/** A connection of one ride from A to B, leaving in ten minutes. */
	public static Connection2 createDemoConnection() {
		// Ten minutes ahead: 10 * 60 * 1000 ms.
		DateTime departure = new DateTime(System.currentTimeMillis() + 10 * 60 * 1000L);
		// Arrival is thirty minutes after departure.
		DateTime arrival = new DateTime(departure.getMillis() + 30 * 60 * 1000L);
		// The connection, the journey and the validity range all use the departure's date.
		String date = DataConverter.toDate(departure);

		HCICommon common = createCommon();

		HCIJourneyStop dep = new HCIJourneyStop();
		// Index 0 is START in createCommon's location list.
		dep.setLocX(0);
		dep.setDTimeS(DataConverter.toTime(departure));
		HCIJourneyStop arr = new HCIJourneyStop();
		// Index 1 is TARGET in createCommon's location list.
		arr.setLocX(1);
		arr.setATimeS(DataConverter.toTime(arrival, departure));

		HCIJourney journey = new HCIJourney();
		journey.setProdX(0);
		journey.setDate(date);
		journey.setDirTxt(TARGET);

		HCIConSection section = new HCIConSection();
		section.setType(HCIConSectionType.JNY);
		section.setDep(dep);
		section.setArr(arr);
		section.setJny(journey);

		HCIConnection connection = new HCIConnection();
		connection.setDate(date);
		connection.setDur("003000");
		connection.setDep(dep);
		connection.setArr(arr);
		List<HCIConSection> sections = new ArrayList<HCIConSection>();
		sections.add(section);
		// This is the only section, so its index in the connection's list is 0.
		connection.setSecL(sections);

		HCIServiceResult_Reconstruction result = new HCIServiceResult_Reconstruction();
		List<HCIConnection> connections = new ArrayList<HCIConnection>();
		connections.add(connection);
		result.setOutConL(connections);
		result.setCommon(common);
		// The validity range covers a single day, the departure date.
		result.setFpB(date);
		result.setFpE(date);
		return new Connection(result);
	}

	/** Three departures at A, ten minutes apart. */
	public static StopTable createDemoDepartures() {
		HCICommon common = createCommon();
		List<HCIJourney> journeys = new ArrayList<HCIJourney>();
		long now = System.currentTimeMillis();
		for (int i = 1; i <= 3; i++) {
			// Departures come at 10, 20 and 30 minutes from now, for i = 1, 2 and 3.
			DateTime time = new DateTime(now + i * 10 * 60 * 1000L);
			HCIJourneyStop stop = new HCIJourneyStop();
			stop.setLocX(0);
			stop.setDTimeS(DataConverter.toTime(time));
			HCIJourney journey = new HCIJourney();
			journey.setProdX(0);
			journey.setDate(DataConverter.toDate(time));
			journey.setDirTxt(TARGET);
			// Only the board stop is set and the journeys get no stop list, so each entry's origin
			// reads null and its destination falls back to the direction text.
			journey.setStbStop(stop);
			journeys.add(journey);
		}
		HCIServiceResult_StationBoard board = new HCIServiceResult_StationBoard();
		board.setCommon(common);
		board.setType(HCILocationDataType.DEP);
		board.setJnyL(journeys);

		HCIServiceResultFrame frame = new HCIServiceResultFrame();
		frame.setMeth(HCIServiceMethod.STATION_BOARD);
		// The OK error lets StopTableResult read this frame; a frame with any other error would be
		// skipped.
		frame.setErr(HCIServiceError.OK);
		frame.setRes(board);
		HCIResult result = new HCIResult();
		result.setErr(HCICoreError.OK);
		List<HCIServiceResultFrame> frames = new ArrayList<HCIServiceResultFrame>();
		frames.add(frame);
		result.setSvcResL(frames);
		// The request is built for START at the current time.
		return new StopTableResult(new StationBoardRequest(new Location2(START), new DateTime(), true), result);
	}

	private static HCICommon createCommon() {
		HCICommon common = new HCICommon();
		List<HCILocation> locations = new ArrayList<HCILocation>();
		locations.add(createStation(START));
		locations.add(createStation(TARGET));
		common.setLocL(locations);
		HCIProduct product = new HCIProduct();
		product.setName("Bus 1");
		product.setNameS("1");
		product.setCls(1);
		List<HCIProduct> products = new ArrayList<HCIProduct>();
		products.add(product);
		common.setProdL(products);
		return common;
	}

	private static HCILocation createStation(String name) {
		HCILocation location = new HCILocation();
		// Every sample location gets type S.
		location.setType(HCILocationType.S);
		location.setName(name);
		return location;
	}
}
