/*
 * Loads a weather forecast for a coordinate off the UI thread and passes the forecast for the
 * connection's hour to the page. It logs the coordinates, loads the request, picks the forecast
 * for the given date rounded to the next hour, and posts a WeatherUpdater to the UI thread.
 */
package de.talnolor.ui.planner.connection;

import android.util.Log;

import de.talnolor.ui.planner.weather.WeatherData;
import de.talnolor.ui.planner.weather.WeatherRequest;

import java.util.Date;

class WeatherFetchThread extends Thread {
    final Date date;
    final ConnectionDetailsPage page;
    final double latitude;
    final double longitude;

    WeatherFetchThread(ConnectionDetailsPage connectionDetailsPage, double latitude, double longitude, Date date) {
        this.page = connectionDetailsPage;
        this.latitude = latitude;
        this.longitude = longitude;
        this.date = date;
    }

    public void run() {
        String latitudeText = String.valueOf(this.latitude);
        Log.i("WEATHER-LAT", latitudeText);
        String longitudeText = String.valueOf(this.longitude);
        Log.i("WEATHER-LON", longitudeText);
        WeatherRequest request = new WeatherRequest(latitudeText, longitudeText, "20");
        try {
            request.load(this.page.getContext());
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.e("WEATHER-ERROR", String.valueOf(e.getMessage()));
            return;
        }
        WeatherData weather = request.getForecast(ConnectionDetailsPage.roundToNextHour(this.date));
        Log.i("WEATHER", weather == null ? "null" : weather.toString());
        // Posted even when no forecast was found, and WeatherUpdater then leaves the texts as they
        // are.
        this.page.runOnUiThread(new WeatherUpdater(this, weather));
    }
}
