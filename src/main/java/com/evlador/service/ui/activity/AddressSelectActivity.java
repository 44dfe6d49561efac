package com.evlador.service.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.poisearch.PoiResult;
import com.luck.picture.lib.tools.ToastUtils;
import com.evlador.service.R;
import com.evlador.service.bean.PositionEntity;
import com.evlador.service.utils.RegeocodeTask;

public class AddressSelectActivity extends AppCompatActivity  implements
        LocationSource, AMapLocationListener,AMap.OnCameraChangeListener,RegeocodeTask.OnLocationGetListener {
    private ImageView backImg ;
    private MapView mMapView ;
    private AMap aMap ;
    private static final int STROKE_COLOR = Color.argb(0, 0, 0, 0);
    private static final int FILL_COLOR = Color.argb(0, 0, 0, 0);
    private LocationSource.OnLocationChangedListener mLocationChangedListener ;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private TextView addressTv ;
    private ImageView centerPointImg ;
    private int zoom_level = 14 ;
    private LatLng locLatLng ;
    private LatLng centerLatLng ;
    private boolean isFirstLoc = false ;
    private ImageView locBtn ;
    private RegeocodeTask mRegeocodeTask;
    private PositionEntity position ;
    private String locAddress ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_select);
        backImg = findViewById(R.id.addressSelectUI_backImg) ;
        mMapView = findViewById(R.id.MapAddressSelectUI_mapView) ;
        addressTv = findViewById(R.id.MapAddressSelectUI_addressTv) ;
        centerPointImg = findViewById(R.id.MapAddressSelectUI_centerPointImg) ;
        locBtn =findViewById(R.id.MapAddressSelectUI_locButton) ;
        mMapView.onCreate(savedInstanceState);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent() ;
                it.putExtra("resultAddress",position) ;
                setResult(RESULT_OK,it) ;
                finish();
            }
        });
        locBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(locLatLng  !=null)
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(locLatLng,zoom_level),350,null);
            }
        });
        mRegeocodeTask = new RegeocodeTask(this);
        init() ;
    }
    private void init(){
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.setMyLocationEnabled(true);
        setLocationStyle() ;
        mLocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        aMap.setOnCameraChangeListener(this);
        mLocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000) ;
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }
    private void setLocationStyle() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_map_location));// 设置小蓝点的图标
       myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5.0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        aMap.clear();
        mMapView.onDestroy();
        mLocationChangedListener=null ;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if(aMapLocation != null && aMapLocation.getErrorCode() == 0){
            if (mLocationChangedListener != null) mLocationChangedListener.onLocationChanged(aMapLocation); // 显示定位蓝点
            if(!isFirstLoc) {
                locLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                centerLatLng = locLatLng;
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, zoom_level));
                isFirstLoc = true;
            }
        }else if (aMapLocation != null) {
            //显示错误信息
            ToastUtils.s(this, aMapLocation.getErrorInfo()) ;
        }
    }

    @Override
    public void onLocationError(int code) {

    }

    @Override
    public void onLocationGet(PositionEntity position) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mLocationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mLocationChangedListener = null;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        if(centerLatLng !=null) {
            centerLatLng = position.target;
            mRegeocodeTask.setOnLocationGetListener(this);
            mRegeocodeTask.search(position.target.latitude, position.target.longitude);
            jump() ;
        }
    }

    private void jump(){
        int distance = (int)(centerPointImg.getHeight() * 0.6);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -distance, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new BounceInterpolator());
        translateAnimation.setDuration(800);
        centerPointImg.startAnimation(translateAnimation);
    }

    @Override
    public void onRegeocodeGet(PositionEntity entity) {
        position = entity ;
        addressTv.setText(entity.getProvince()+entity.getCity()+entity.getDistrict()
                +entity.getTownShip()+entity.getStreet()+entity.getNumber()) ;
    }

    @Override
    public void onPoiResult(PoiResult poiResult) {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && position != null) {
            Intent it = new Intent() ;
            it.putExtra("resultAddress",position) ;
            setResult(RESULT_OK,it) ;
            finish();
            return true ;
        }
        return super.onKeyDown(keyCode, event);
    }
}
