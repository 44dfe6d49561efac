/*
 * Stand-in for the AMap SDK (its served builds need their native engine, servers or newer APIs):
 * street and number of an address.
 */
package com.amap.api.services.geocoder;

public class StreetNumber {
    private final String street, number;

    StreetNumber(String street, String number) {
        this.street = street;
        this.number = number;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }
}
