/*
 * Stand-in for the AMap (Gaode) Android SDK's WeatherSearchQuery (vendor SDK, not served): a device/host service that reaches
 * no AMap server. A weather query: a city and live or forecast weather.
 */
package com.amap.api.services.weather;

public class WeatherSearchQuery {

    public static final int WEATHER_TYPE_LIVE = 1;
    public static final int WEATHER_TYPE_FORECAST = 2;

    private final String city;
    private final int type;

    public WeatherSearchQuery(String city, int type) {
        this.city = city;
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public int getType() {
        return type;
    }
}
