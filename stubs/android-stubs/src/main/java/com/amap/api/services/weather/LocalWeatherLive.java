/*
 * Stand-in for the AMap (Gaode) Android SDK's LocalWeatherLive (vendor SDK, not served): a device/host service that reaches
 * no AMap server. Live weather of a city.
 */
package com.amap.api.services.weather;

/**
 * Holds live weather values as strings, each null until its setter is called. Nothing in this stub
 * fills them, whereas the SDK hands the object back filled from a weather search answer.
 */
public class LocalWeatherLive {

    private String province;
    private String city;
    private String adCode;
    private String weather;
    private String temperature;
    private String windDirection;
    private String windPower;
    private String humidity;
    private String reportTime;

    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public String getWeather() { return weather; }
    public void setWeather(String weather) { this.weather = weather; }
    public String getTemperature() { return temperature; }
    public void setTemperature(String temperature) { this.temperature = temperature; }
    public String getWindDirection() { return windDirection; }
    public void setWindDirection(String windDirection) { this.windDirection = windDirection; }
    public String getWindPower() { return windPower; }
    public void setWindPower(String windPower) { this.windPower = windPower; }
    public String getHumidity() { return humidity; }
    public void setHumidity(String humidity) { this.humidity = humidity; }
    public String getReportTime() { return reportTime; }
    public void setReportTime(String reportTime) { this.reportTime = reportTime; }
}
