/*
 * Writes a loaded forecast into the page's five weather text views on the UI thread, pairing each
 * value with its label resource and unit. It reaches the page through the fetch thread that
 * created it.
 */
package de.talnolor.ui.planner.connection;

import de.talnolor.android.R;
import de.talnolor.ui.planner.weather.WeatherData;

class WeatherUpdater implements Runnable {
    final WeatherFetchThread fetchThread;
    final WeatherData weather;

    WeatherUpdater(WeatherFetchThread weatherFetchThread, WeatherData weather) {
        this.fetchThread = weatherFetchThread;
        this.weather = weather;
    }

    public void run() {
        // A null forecast leaves all weather texts untouched.
        if (this.weather != null) {
            this.fetchThread.page.setWeatherText(this.fetchThread.page.temperatureText, R.string.haf_weather_temp, this.weather.temperature, "°C");
            this.fetchThread.page.setWeatherText(this.fetchThread.page.humidityText, R.string.haf_weather_humidity, this.weather.humidity, "%");
            this.fetchThread.page.setWeatherText(this.fetchThread.page.windSpeedText, R.string.haf_weather_windSpeed, this.weather.windSpeed, "mps");
            this.fetchThread.page.setWeatherText(this.fetchThread.page.cloudinessText, R.string.haf_weather_cloudiness, this.weather.cloudiness, "%");
            this.fetchThread.page.setWeatherText(this.fetchThread.page.fogText, R.string.haf_weather_fog, this.weather.fog, "%");
        }
    }
}
