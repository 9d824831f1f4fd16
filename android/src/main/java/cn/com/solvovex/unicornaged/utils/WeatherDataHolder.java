/*
 * Holds one process-wide set of location strings: coordinates, administrative names and codes,
 * address parts and a description. All code reads and writes the same object through getInstance,
 * so a value set on one screen is what another screen reads. Every field starts null and keeps the
 * last value set; nothing here parses, checks or clears the values.
 */
package cn.com.solvovex.unicornaged.utils;

/**
 * The last location fix (from the splash screen), shared by the screens that show weather or send the
 * position.
 */
public class WeatherDataHolder {
    /**
     * The instance is created when the class loads, so getInstance never returns null and creating
     * it needs no locking.
     */
    private static final WeatherDataHolder INSTANCE = new WeatherDataHolder();

    /**
     * Coordinates are stored as text, exactly as set, with no conversion.
     */
    private String latitude;
    private String longitude;
    private String province;
    private String city;
    private String cityCode;
    private String adCode;
    private String address;
    private String country;
    private String road;
    private String poiName;
    private String street;
    private String streetNum;
    private String aoiName;
    private String description;

    public static WeatherDataHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Each getter returns null until its setter has been called, and each setter replaces the
     * value, null included.
     */
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getRoad() { return road; }
    public void setRoad(String road) { this.road = road; }
    public String getPoiName() { return poiName; }
    public void setPoiName(String poiName) { this.poiName = poiName; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getStreetNum() { return streetNum; }
    public void setStreetNum(String streetNum) { this.streetNum = streetNum; }
    public String getAoiName() { return aoiName; }
    public void setAoiName(String aoiName) { this.aoiName = aoiName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
