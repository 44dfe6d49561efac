/*
 * Turns a latitude and longitude into an address. search stores the coordinates and submits an
 * asynchronous reverse-geocode query to the AMap GeocodeSearch, which the constructor binds to
 * this object. onRegeocodeSearched then copies the address parts and the stored coordinates into a
 * PositionEntity and hands it to the listener. Because the coordinates come from fields, each
 * result carries the coordinates of the most recent search call.
 */
package com.evlador.service.utils;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.evlador.service.bean.PositionEntity;

/**
 * 功能：逆地理编码解析
 */

public class RegeocodeTask implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * One search client per task, with this object registered as its only callback.
     */
    private final GeocodeSearch mGeocodeSearch;

    /**
     * Radius passed with every reverse-geocode query.
     */
    private static final float SEARCH_RADIUS = 200;

    private double latitude, longitude;

    public RegeocodeTask(Context context) {
        mGeocodeSearch = new GeocodeSearch(context);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 搜索地理信息
     * @param latitude
     * @param longitude
     */
    public void search(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        // The coordinate type string is passed to the query as given; the result arrives later
        // through onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), SEARCH_RADIUS, "autonavi");
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only result code 1000 is handled; any other code is dropped without telling the
        // listener.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null && mOnLocationGetListener != null) {
                PositionEntity entity = new PositionEntity();
                entity.setProvince(result.getRegeocodeAddress().getProvince());
                entity.setCity(result.getRegeocodeAddress().getCity());
                entity.setDistrict(result.getRegeocodeAddress().getDistrict());
                // The district id is taken from the address's adcode.
                entity.setDistrict_id(result.getRegeocodeAddress().getAdCode());
                entity.setTownShip(result.getRegeocodeAddress().getTownship());
                entity.setStreet(result.getRegeocodeAddress().getStreetNumber().getStreet());
                entity.setNumber(result.getRegeocodeAddress().getStreetNumber().getNumber());
                // The coordinates are the ones sent with the query, not values read back from the
                // result.
                entity.setLatitude(latitude);
                entity.setLongitude(longitude);
                mOnLocationGetListener.onRegeocodeGet(entity);
            }
        }
    }

    /**
     * Left empty because this class only issues reverse-geocode queries.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * This class only ever calls onRegeocodeGet. With no listener set, results are discarded.
     */
    private OnLocationGetListener mOnLocationGetListener;

    public interface OnLocationGetListener {
        void onLocationGet(PositionEntity positionEntity);

        void onPoiResult(PoiResult poiResult);

        void onRegeocodeGet(PositionEntity positionEntity);

        void onLocationError(int errCode);
    }

    /**
     * May be set or replaced at any time before a result arrives; the listener in place when the
     * callback runs is the one used.
     */
    public void setOnLocationGetListener(OnLocationGetListener mOnLocationGetListener) {
        this.mOnLocationGetListener = mOnLocationGetListener;
    }
}
