/*
 * Runs GTFS timetable lookups against a single UpxDb, either blocking on the caller's thread or in
 * the background through AsyncTask. Each asynchronous method packs its arguments into a private
 * Command, MakeQueryAsync runs that command's execute() on a worker thread, and onPostExecute
 * hands the list and the caller's request id to the DatabaseListener on the main thread. The
 * request id lets one listener tell apart answers to several queries in flight. Methods ending in
 * Sync, except the overload that takes a listener, call UpxDb directly and return its result.
 */
package co.tallato.upexpress;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import co.tallato.gtfs.DataObjects.GtfsStop;
import co.tallato.gtfs.DataObjects.Schedule;
import co.tallato.gtfs.Shape;
import co.tallato.gtfs.Stop;
import co.tallato.gtfs.StopTime;
import co.tallato.gtfs.Trip;

import java.util.ArrayList;
import java.util.Date;

public class DbQueryHandler {
	private Context context;
	/**
	 * Shared by every command and every Sync method, so background queries and direct calls all go
	 * through this one instance.
	 */
	private UpxDb paulsDataBase;

	public DbQueryHandler(Context context){
		this.context = context;
		paulsDataBase = new UpxDb(context);
	}

	// START - GTFS queries methods
	public void getOriginsBy_river_date(DatabaseListener callback, Date date, int request_id){
		// Only the date reaches the query; the stops come from UpxDb.getStops(date).
		Command command = new GetOriginStopsCommand(date);
		new MakeQueryAsync(callback, command, request_id).execute();
	}
	
	/**
	 * Runs the same GetAllStopsCommand as getAllStops.
	 */
	public void getAllStopsNow(DatabaseListener callback, int requestId){
		new MakeQueryAsync(callback, new GetAllStopsCommand(), requestId).execute();
	}

	public void getDestinationsBy_river_origin_date(DatabaseListener callback, String river_id, String origin_id, Date date, int request_id){
		// river_id is not passed on; destinations depend only on origin and date.
		Command command = new GetDestinationStopsCommand(origin_id, date);
		new MakeQueryAsync(callback, command, request_id).execute();
	}

	public void getRouteIdBy_origin_destination(DatabaseListener callback, String origin_id, String destination_id, int request_id){
		// The listener receives a one-element list of String holding a route id, chosen as
		// GetTrips.execute describes.
		Command command = new GetTrips(origin_id, destination_id);
		new MakeQueryAsync(callback, command, request_id).execute();
	}
	
	public void getRouteIdBy_origin_destination_date(DatabaseListener callback, String origin_id, String destination_id, Date date, int request_id){
		Command command = new GetTripsByDate(origin_id, destination_id, date);
		new MakeQueryAsync(callback, command, request_id).execute();
	}
	
	public void getTimesBy_origin_destination_date(DatabaseListener callback, String origin_id, String destination_id, Date date, int request_id){
		Command command = new GetTimes(origin_id, destination_id, date);
		new MakeQueryAsync(callback, command, request_id).execute();
	}

	public void getTimesByOriginDate(DatabaseListener callback, String origin_id, Date date, int request_id){
		Command command = new GetTimesForOrigin(origin_id, date);
		new MakeQueryAsync(callback, command, request_id).execute();
	}
	
	/**
	 * Runs on the calling thread, so calling it from the main thread blocks the UI for the length
	 * of the query.
	 */
	public ArrayList<StopTime> getTimesByOriginDateSync(String origin_id, Date date){
		return paulsDataBase.getStopTimes(origin_id, date);
	}
	
	public ArrayList<StopTime> getTimesByOriginDestinationDateSync(String origin_id, String destination_id, Date date){
		return paulsDataBase.getStopTimes(origin_id, destination_id, date);
	}
	
	/**
	 * Despite its name this overload is asynchronous and answers through the callback; the
	 * overload below without a callback is the blocking one.
	 */
	public void getScheduleBetweenStopsWithTimeSync(DatabaseListener callback, String origin_id, String destination_id, Date date, int request_id){
		Command command = new GetTimesWithDuration(origin_id, destination_id, date);
		new MakeQueryAsync(callback, command, request_id).execute();
	}

	public ArrayList<Schedule> getScheduleBetweenStopsWithTimeSync(String origin_id, String destination_id, Date date){
		return paulsDataBase.getStopTimesWithDuration(origin_id, destination_id, date);
	}

	/**
	 * The listener receives a list with at most one Stop, found as GetGtfsStop.execute describes.
	 */
	public void getGtfsStop(DatabaseListener callback, String stopId, int request_id){
		Command command = new GetGtfsStop(stopId);
		new MakeQueryAsync(callback, command, request_id).execute();
	}
	
	public void getAllStops(DatabaseListener callback, int request_id){
		Command command = new GetAllStopsCommand();
		new MakeQueryAsync(callback, command, request_id).execute();
	}
	
	public void getShapesForOriginandDestination(String originId, String destinationId, Date date, DatabaseListener listener, int requestId){
		Command command = new GetShapesForOriginAndDestinationCommand(originId, destinationId, date);
		new MakeQueryAsync(listener, command, requestId).execute();
	}
	

	public void getShapes(DatabaseListener listener, int rid) {
		new MakeQueryAsync(listener, new GetShapesCommand(),rid).execute();
	}
	
	/**
	 * Blocking; the stop is looked up from the trip id and stop sequence of the given stop time.
	 */
	public GtfsStop getNextStopSync(StopTime stopTime){
		return paulsDataBase.getNextStop(stopTime.getTripId(), stopTime.getStopSequence());
	}

	public void getDestinationsBy_origin(DatabaseListener callback, String origin_id, int request_id){
		Command command = new GetTypeDestination(origin_id);
		new MakeQueryAsync(callback, command, request_id).execute();
	}

	/////////////////////////// HELPERS ///////////////////////////
	private Date getTodaysDate(){
		// A new Date holds the moment of its creation, not midnight of today.
		return new Date();
	}
	/////////////////////////// Interfaces ///////////////////////////
	public interface DatabaseListener {
		/**
		 * The element type of result depends on the command that ran, so the listener must know it
		 * from requestId and cast; requestId comes back exactly as the caller passed it.
		 */
		public void onSuccessfulDbQuery(ArrayList<?> result, int requestId);
		public void onFailedDbQuery(Exception e, int requestId);
	} 

	////////////////////////////// HELPER CLASSES ////////////////////

	private interface Command{
		/**
		 * When run through MakeQueryAsync this executes on a worker thread, so implementations
		 * must not touch views.
		 */
		public ArrayList<?> execute();
	}

	// Used for computing the route_id
	private class GetTrips implements Command{
		String origin_id, destination_id;
		private GetTrips(String origin_id, String destination_id) {
			this.origin_id = origin_id;
			this.destination_id = destination_id;
		}

		@Override
		public ArrayList<?> execute() {
			ArrayList<Trip> trips = getTripsFromDB();
			Log.d(TAG,"origin id a. " + origin_id);
			Log.d(TAG, "dest id a. " + destination_id);
			// Picks the route of the first trip only; with no trips the id stays empty. For trips
			// on routes R1 then R2 the result is ["R1"], for none it is [""], so the list always
			// has exactly one element.
			String event_uuid = "";
			if(trips.size()>0){
				event_uuid = trips.get(0).getRouteId();
			}
			Log.d(TAG,"route_id after encode: " +event_uuid);
			ArrayList<String> arrlEventUuid = new ArrayList<String>();
			arrlEventUuid.add(event_uuid);
			return arrlEventUuid;
		}
		
		/**
		 * Overridable lookup step; this base version takes no date.
		 */
		protected ArrayList<Trip> getTripsFromDB(){
			return paulsDataBase.getTrips(origin_id, destination_id);
		}
	}
	
	private class GetTypeDestination implements Command {
		String originId;
		private GetTypeDestination(String originId) {
			this.originId = originId;
		}
		
		@Override
		public ArrayList<?> execute() {
			return paulsDataBase.getTypedDestinations(originId);
		}
	}
	
	private class GetShapesCommand implements Command {

		@Override
		public ArrayList<?> execute() {
			return paulsDataBase.getShapes();
		}
		
	}
	
	private class GetShapesForOriginAndDestinationCommand implements  Command{
		String originId, destinationId;
		Date date;
		private GetShapesForOriginAndDestinationCommand(String originId, String destinationId, Date date){
			this.originId = originId;
			this.destinationId = destinationId;
			this.date = date;
		}
		
		@Override
		public ArrayList<Shape> execute() {
			return paulsDataBase.getShapes(originId, destinationId, date);
		}
		
	}
	
	private class GetOriginStopsCommand implements Command{
		Date date;
		private GetOriginStopsCommand(Date date){
			this.date = date;
		}

		@Override
		public ArrayList<?> execute() {
			return paulsDataBase.getStops(date);
		}
	}

	
	/**
	 * Reuses GetTrips.execute unchanged, so it too yields a single route id, taken from trips that
	 * also match the date.
	 */
	private class GetTripsByDate extends GetTrips{
		Date date;
		private GetTripsByDate(String origin_id, String destination_id, Date date) {
			super(origin_id, destination_id);
			this.date = date;
		}

		@Override
		protected ArrayList<Trip> getTripsFromDB() {
			return paulsDataBase.getTrips(origin_id, destination_id, date);
		}
	}
	private class GetTimesForOrigin implements Command{
		String origin_id, destination_id;
		Date date;
		private GetTimesForOrigin(String origin_id, Date date) {
			this.origin_id = origin_id;
			this.date = date;
		}

		@Override
		public ArrayList<?> execute() {
			return paulsDataBase.getStopTimes(origin_id, date);
		}
	}
	private class GetTimes implements Command{
		String origin_id, destination_id;
		Date date;
		private GetTimes(String origin_id, String destination_id, Date date) {
			this.origin_id = origin_id;
			this.destination_id = destination_id;
			this.date = date;
		}

		@Override
		public ArrayList<?> execute() {
			return paulsDataBase.getStopTimes(origin_id, destination_id, date);
		}
	}

	private class GetTimesWithDuration implements Command{
		String origin_id, destination_id;
		Date date;
		private GetTimesWithDuration(String origin_id, String destination_id, Date date) {
			this.origin_id = origin_id;
			this.destination_id = destination_id;
			this.date = date;
		}

		@Override
		public ArrayList<?> execute() {
			return paulsDataBase.getStopTimesWithDuration(origin_id, destination_id, date);
		}
	}

	private class GetGtfsStop implements Command {
		String stopId;
		private GetGtfsStop(String stopId) {
			this.stopId = stopId;
		}

		@Override
		public ArrayList<?> execute() {
			// Loads every stop and scans them in order, comparing identifiers without regard to
			// case; the loop stops at the first match, so the list is empty when nothing matches
			// and holds one stop otherwise.
			ArrayList<Stop> result = new ArrayList<Stop>();
			ArrayList<Stop> stops = paulsDataBase.getStops();
			for (Stop stop : stops) {
				if (stopId.equalsIgnoreCase(stop.getIdentifier())) {
					result.add(stop);
					break;
				}
			}
			return result;
		}
	}
	
	private class GetAllStopsCommand implements Command{

		@Override
		public ArrayList<?> execute() {
			return paulsDataBase.getStops();
		}
	}

	// Gets all the destination stops for a given origin
	private class GetDestinationStopsCommand implements Command {
		String originId;
		Date date;
		private GetDestinationStopsCommand(String originId, Date date) {
			this.originId = originId;
			this.date = date;
		}

		@Override
		public ArrayList<?> execute() {
			return paulsDataBase.getDestinations(originId, date);
		}
	}

	/**
	 * Wraps one Command in an AsyncTask; AsyncTask must be started from the main thread and each
	 * instance runs only once, which is why every query method builds a new one.
	 */
	private class MakeQueryAsync extends AsyncTask<Void, Void, ArrayList<?>>{
		Command command;
		int requestId;
		/**
		 * Built with the handler's context when the task is constructed; onPostExecute dismisses
		 * it before the listener runs.
		 */
		ProgressDialog dialog = new ProgressDialog(context);
		DatabaseListener listener;
		public MakeQueryAsync(DatabaseListener callback, Command command, int requestId){
			this.command = command;
			this.requestId = requestId;
			this.listener = callback;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected ArrayList<?> doInBackground(Void... params) {

			// Runs on the worker thread; the returned list goes straight to onPostExecute.
			return command.execute();
		}

		@Override
		protected void onPostExecute(ArrayList<?> result) {

			dialog.dismiss();
			// Runs on the main thread, so the listener may update views directly.
			listener.onSuccessfulDbQuery(result, requestId);
		}
	}
	private static final String LONG_CLASS_NAME = DbQueryHandler.class.getName();
	/**
	 * Simple class name for log tags, e.g. "co.tallato.upexpress.DbQueryHandler" becomes
	 * "DbQueryHandler".
	 */
	private static final String TAG = LONG_CLASS_NAME.substring(LONG_CLASS_NAME.lastIndexOf(".") + 1);
}
