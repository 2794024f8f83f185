package de.talnolor.ui.planner.weather;

/**
 * Forecast values for one point in time, as the server gives them (null when missing).
 */
public class WeatherData {
    /** temperature in °C */
    public String temperature;
    /** relative humidity in % */
    public String humidity;
    /** wind speed in m/s */
    public String windSpeed;
    /** cloud cover in % */
    public String cloudiness;
    /** fog in % */
    public String fog;

    @Override
    public String toString() {
        return "WeatherData[temperature=" + temperature + ", humidity=" + humidity + ", windSpeed=" + windSpeed
                + ", cloudiness=" + cloudiness + ", fog=" + fog + "]";
    }
}
