/*
 * Stand-in for the AMap SDK (its served builds need their native engine, servers or newer APIs):
 * an address found for a point.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String province, city, district, adCode, township;
    private final StreetNumber streetNumber;

    RegeocodeAddress(String province, String city, String district, String adCode, String township, StreetNumber streetNumber) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
        this.township = township;
        this.streetNumber = streetNumber;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getTownship() {
        return township;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
