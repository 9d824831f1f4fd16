/*
 * Carries a pharmacy search location as plain strings on top of the shared request base: a place
 * given by state, city, sublocality and street, plus a point given as latitude and longitude text.
 * Setters store values as given, and nothing here checks or converts them.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.bean;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * Where to look for pharmacies.
 */
public class PharmacyIn extends RequestInBase {
    private String state;
    private String city;
    private String sublocality;
    private String street;
    /**
     * Coordinates are text, so a caller must format a number into the string before sending; no
     * parsing happens here.
     */
    private String strlatitude;
    private String strlongitude;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSublocality() {
        return sublocality;
    }

    public void setSublocality(String sublocality) {
        this.sublocality = sublocality;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStrlatitude() {
        return strlatitude;
    }

    public void setStrlatitude(String strlatitude) {
        this.strlatitude = strlatitude;
    }

    public String getStrlongitude() {
        return strlongitude;
    }

    public void setStrlongitude(String strlongitude) {
        this.strlongitude = strlongitude;
    }
}
