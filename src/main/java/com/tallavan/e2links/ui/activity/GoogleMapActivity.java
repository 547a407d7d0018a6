/*
 * Shows one named place on a Google map. The intent extras give a name and latitude/longitude
 * strings, and the name titles the toolbar. When the map fragment's asynchronous callback fires, a
 * marker goes at the parsed coordinates and the camera centres there at zoom 15.
 */
package com.tallavan.e2links.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.tallavan.e2links.R;
import com.tallavan.e2links.base.TitleActivity;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMapActivity extends TitleActivity implements OnMapReadyCallback {
    private String netbarName, longitude, latitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map);
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }
    private void initView() {
        // The three extras are read before getMapAsync is requested, so they are already set when
        // onMapReady parses them.
        netbarName = getIntent().getStringExtra("netbarName");
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_member_card), netbarName);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    private void initData() {
    }

    private void initEvent() {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Double.valueOf throws NumberFormatException on a non-numeric extra and
        // NullPointerException on a missing one. LatLng takes latitude first, though longitude is
        // read first above.
        final MarkerOptions markerOptions =new MarkerOptions().position(new LatLng(Double.valueOf(latitude),Double.valueOf(longitude))).title(netbarName);
        googleMap.addMarker(markerOptions);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(latitude),Double.valueOf(longitude)),15);
        // moveCamera jumps straight to the marker's position without animating.
        googleMap.moveCamera(cameraUpdate);
    }
}
