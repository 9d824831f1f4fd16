/*
 * Stand-in for the AMap (Gaode) Android SDK's LocalWeatherForecastResult (vendor SDK, not served): a device/host service that reaches
 * no AMap server. The answer to a forecast query.
 */
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {

    private final WeatherSearchQuery query;

    public LocalWeatherForecastResult(WeatherSearchQuery query) {
        this.query = query;
    }

    public WeatherSearchQuery getWeatherForecastQuery() {
        return query;
    }
}
