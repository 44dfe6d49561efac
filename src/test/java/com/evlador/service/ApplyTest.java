/*
 * Robolectric tests drive the shop application form and the map address picker. deviceAt and
 * geocoderFinds fake the platform's last known GPS position and its reverse-geocoding answer.
 * openTheMap plants that answer in the map's geocoder before the activity starts, so the address
 * field fills from it. Results pass between screens the way Android delivers them. The test takes
 * the intent a screen started for a result, runs the target, and hands its result intent back with
 * receiveResult.
 */
package com.evlador.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.evlador.service.adapter.ImagePickerAdapter;
import com.evlador.service.bean.PositionEntity;
import com.evlador.service.ui.activity.AddressSelectActivity;
import com.evlador.service.ui.activity.ApplyActivity;
import com.evlador.service.ui.activity.WebViewActivity;
import com.evlador.service.widgets.AddressDialog;
import com.ixrotra.baselibrary.entity.AreaDataBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Applying for a shop, and the map address picker. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest extends RunningApp {

    /** Where the device is. */
    private static void deviceAt(double latitude, double longitude) {
        Context context = RuntimeEnvironment.getApplication();
        // Both location permissions are granted so code reading the position set below is allowed
        // to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Only the GPS provider gets a last known position, and the shadow LocationManager returns
        // it to callers that ask for that provider.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The address that Android's geocoder finds there. */
    private static void geocoderFinds(Geocoder geocoder) {
        // The extras carry an adcode and a township next to the standard fields. The joined text
        // checked in openTheMap is province, city, district, township, street and number, in that
        // order.
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东省");
        address.setLocality("深圳市");
        address.setSubLocality("南山区");
        address.setThoroughfare("科技园路");
        address.setSubThoroughfare("1号");
        Bundle extras = new Bundle();
        extras.putString("adcode", "440305");
        extras.putString("township", "粤海街道");
        address.setExtras(extras);
        // Reverse lookups on this geocoder now answer with this one address.
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
    }

    private static AddressSelectActivity openTheMap(Intent intent) {
        // Stopping after create lets the test reach the geocoder the activity built and install
        // the fake answer before start and resume.
        ActivityController<AddressSelectActivity> opening = Robolectric.buildActivity(AddressSelectActivity.class, intent).create();
        AddressSelectActivity map = opening.get();
        // Reaches through three private fields in turn: mRegeocodeTask, then mGeocodeSearch, then
        // geocoder. Renaming any of them breaks this lookup.
        geocoderFinds(ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(map, "mRegeocodeTask"), "mGeocodeSearch"), "geocoder"));
        opening.start().resume().visible();
        waitUntil(() -> text(map, R.id.MapAddressSelectUI_addressTv).contains("科技园路"), Duration.ofSeconds(5));
        assertEquals("广东省深圳市南山区粤海街道科技园路1号", text(map, R.id.MapAddressSelectUI_addressTv));
        return map;
    }

    private static PositionEntity pickOnTheMap(Intent intent) {
        return back(openTheMap(intent));
    }

    private static PositionEntity back(AddressSelectActivity map) {
        // Leaving through the back control sets the activity result, and the picked PositionEntity
        // travels in it as the serializable extra resultAddress.
        tap(map, "返回");
        return (PositionEntity) shadowOf(map).getResultIntent().getSerializableExtra("resultAddress");
    }

    @Test
    public void mapPickerCentresOnTheDeviceAndReturnsTheAddressFound() {
        deviceAt(22.54, 113.95);
        AddressSelectActivity map = openTheMap(new Intent(RuntimeEnvironment.getApplication(), AddressSelectActivity.class));
        ((AMap) ReflectionHelpers.getField(map, "aMap")).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.60, 114.00), 16));
        settle();
        assertEquals(22.60, ((PositionEntity) ReflectionHelpers.getField(map, "position")).getLatitude(), 1e-9);
        // Locate brings the map back to the device's position. The returned latitude is 22.54, the
        // district id comes from the adcode extra, and the number comes from the sub-thoroughfare.
        tap(map, "定位");
        PositionEntity picked = back(map);
        assertEquals("440305", picked.getDistrict_id());
        assertEquals(22.54, picked.getLatitude(), 1e-9);
        assertEquals("1号", picked.getNumber());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void areaDialogShowsEachLevelsOwnRowsAndSaysWhenTheyFail() {
        loggedIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Marks linkageSearch as failing, so the first dialog's load ends in a toast that carries
        // the status 503.
        backend.down.add("linkageSearch");
        new AddressDialog(host).show();
        settle();
        assertEquals("服务器异常(503)", toast());
        // Clearing the list lets the second dialog load normally.
        backend.down.clear();

        AddressDialog areas = new AddressDialog(host);
        areas.show();
        settle();
        RecyclerView rows = areas.findViewById(R.id.areaDialog_recyclerView);
        BaseQuickAdapter<AreaDataBean, ?> adapter = (BaseQuickAdapter<AreaDataBean, ?>) rows.getAdapter();
        assertEquals("广东省", adapter.getData().get(1).getName());
        // Network replies are now held as runnables that only run when the test calls them, so the
        // next step can act while a reply is still pending.
        List<Runnable> network = slowNetwork();
        // Picking row 1 empties the list at once while its child level is being requested.
        adapter.getOnItemClickListener().onItemClick(adapter, rows, 1);
        assertTrue(adapter.getData().isEmpty());
        // Switching back to the province tab before the held reply is delivered must leave the
        // province rows in place. 北京市 must come first and the tab underline must sit at offset 0,
        // not the late child rows.
        areas.findViewById(R.id.areaDialog_provinceTx).performClick();
        network.forEach(Runnable::run);
        settle();
        assertEquals("北京市", adapter.getData().get(0).getName());
        assertEquals(0f, areas.findViewById(R.id.areaDialog_line).getTranslationX(), 0.5f);
    }

    @Test
    public void applicationChecksItsFieldsInOrderAndIsHeldByTheBackend() throws Exception {
        deviceAt(22.54, 113.95);
        ApplyActivity apply = open(ApplyActivity.class);
        // Each step fills one more field and expects the message for the next missing one. This
        // proves the checks run in order: name, mobile, shop name, then store photos.
        String[][] steps = {{"请输入姓名", null}, {"请输入手机号", "owner"}, {"请输入店铺名称", "mobile"}, {"请上传门店照片", "shop"}};
        for (String[] step : steps) {
            if ("owner".equals(step[1])) type(apply, R.id.owner_name_et, "李四");
            if ("mobile".equals(step[1])) type(apply, R.id.mobile_et, "13700000000");
            if ("shop".equals(step[1])) type(apply, R.id.service_name_tv, "西区换电站");
            click(apply, R.id.apply_tv);
            assertEquals(step[0], toast());
        }

        RecyclerView photos = apply.findViewById(R.id.recyclerView);
        // Tapping the first photo cell opens the picker for a result. The reply is built in
        // PictureSelector's own result format, so the adapter gets one compressed image.
        photos.getChildAt(0).performClick();
        Intent gallery = shadowOf(apply).getNextStartedActivityForResult().intent;
        File photo = new File(apply.getCacheDir(), "front.jpg");
        Files.write(photo.toPath(), new byte[]{7, 7, 7});
        LocalMedia media = new LocalMedia();
        media.setCompressPath(photo.getPath());
        shadowOf(apply).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        settle();
        assertEquals(1, ((ImagePickerAdapter) photos.getAdapter()).getImages().size());
        click(apply, R.id.apply_tv);
        // With a photo present, the next missing field is the area.
        assertEquals("请选择区域", toast());

        tap(apply, "地图");
        Intent toMap = shadowOf(apply).getNextStartedActivityForResult().intent;
        PositionEntity picked = pickOnTheMap(toMap);
        shadowOf(apply).receiveResult(toMap, Activity.RESULT_OK, new Intent().putExtra("resultAddress", picked));
        // The address from the map is split in two. Province, city and district go to the area
        // field, and township, street and number go to the detail field.
        assertEquals("广东省深圳市南山区", text(apply, R.id.area_select));
        assertEquals("粤海街道科技园路1号", text(apply, R.id.detail_address_et));

        tap(apply, "扫描身份证");
        Intent camera = shadowOf(apply).getNextStartedActivityForResult().intent;
        // Writes bytes to the output path the scan intent named, so the camera activity has an
        // image file to hand back.
        Files.write(new File(camera.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH)).toPath(), new byte[]{1, 2, 3, 4});
        CameraActivity shot = open(CameraActivity.class, camera);
        shadowOf(apply).receiveResult(camera, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
        settle();
        assertEquals("440305199001011234", text(apply, R.id.card_number_et));
        // The name read from the card replaces the one typed in the first steps.
        assertEquals("王小明", text(apply, R.id.owner_name_et));

        click(apply, R.id.lease_service_protocol_tv);
        Intent protocol = nextScreen();
        assertEquals(WebViewActivity.class.getName(), protocol.getComponent().getClassName());
        // The protocol link opens the web view with a params extra naming the page.
        assertEquals("site_rent_service_protocol", protocol.getStringExtra("params"));

        type(apply, R.id.business_mobile_et, "075500000000");
        click(apply, R.id.apply_tv);
        assertEquals("申请成功", toast());
        assertTrue(apply.isFinishing());
        // The backend's first held application must carry the scanned name, the map's district id
        // and sex "1". It must also have an ID-card image URL under the backend's files path and
        // exactly one shop photo.
        JSONObject held = backend.applications.get(0);
        assertEquals("王小明", held.getString("owner_name"));
        assertEquals("440305", held.getString("district_id"));
        assertEquals("1", held.getString("sex"));
        assertTrue(held.getString("idcard_front").startsWith(backend.base + "files/"));
        assertEquals(1, held.getJSONArray("tem_photos").size());
    }
}
