/*
 * Shows a cinema's name (as title and label), its address, and its longitude and latitude as
 * formatted text, all taken from intent extras.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.constants.IntentKey;

/**
 * 影院位置：影院名称、地址和经纬度
 */
public class MapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        String name = getIntent().getStringExtra(IntentKey.cinemaName);
        titlebar.setTitle(name);
        titlebar.showRight(false);
        ((TextView) findViewById(R.id.map_cinema_name)).setText(name);
        ((TextView) findViewById(R.id.map_cinema_address)).setText(getIntent().getStringExtra(IntentKey.cinemaAddress));
        // A missing extra reads as 0, so an intent without coordinates shows 0 for both. Longitude
        // is passed to the format string before latitude.
        double longitude = getIntent().getDoubleExtra(IntentKey.longitude, 0);
        double latitude = getIntent().getDoubleExtra(IntentKey.latitude, 0);
        ((TextView) findViewById(R.id.map_cinema_place)).setText(getString(R.string.core_jingweidu, longitude, latitude));
    }
}
