/*
 * A mutable, Serializable holder for an address's parts and its coordinates. Being Serializable,
 * it can be put into an Intent or a Bundle whole. Text fields stay null until they are set.
 */
package com.evlador.service.bean;

import java.io.Serializable;

/**
 * An address picked on the map: its names, the district's code and the point.
 */
public class PositionEntity implements Serializable {
    private String province;
    private String city;
    private String district;
    /**
     * The district code is held as text, and its getter and setter keep the underscore in their
     * names.
     */
    private String district_id;
    private String townShip;
    private String street;
    private String number;
    /**
     * Latitude and longitude default to 0.0. An entity never given a point cannot be told apart
     * from one at 0,0.
     */
    private double latitude;
    private double longitude;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getTownShip() {
        return townShip;
    }

    public void setTownShip(String townShip) {
        this.townShip = townShip;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
