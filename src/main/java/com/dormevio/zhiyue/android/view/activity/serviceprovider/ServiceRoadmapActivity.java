/*
 * Shows a destination from launch extras as a marker on an AMap map, tracks the user's position
 * and turns the user's marker to follow the device heading. start() packs the coordinates as
 * strings. onCreate parses them in addDestinationMarker, adds a marker and puts the point into
 * boundsBuilder. The map then calls activate through the LocationSource interface, and the first
 * location fix is added to the same bounds so the camera frames both points. onResume registers
 * the orientation sensor, and onPause stops location updates and the sensor together through
 * deactivate.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.taianquan.R;

import shared.client.core.app.util.LocationManager;
import app.common.base.core.util.Logger;
import app.common.base.core.util.StringUtils;
import shared.client.core.app.util.image.ImageUtils;
import shared.client.core.app.ui.view.navigation.NavigationUtils;
import com.dormevio.zhiyue.android.utils.LocationHelper;
import lib.permission.request.PermissionCallback;
import shared.lib.permission.PermissionHelper;

import java.util.List;

public class ServiceRoadmapActivity extends ZhiyueActivity
		implements LocationSource, AMap.OnMarkerClickListener, SensorEventListener {
	public MapView mapView;
	public AMap aMap;
	public LocationManager locationManager;
	public AMapLocation currentLocation;
	/**
	 * Cleared on the first non-null location fix and never set back in this class, so the camera
	 * refits to the bounds only once per activity instance, even across pause and resume.
	 */
	public boolean firstLocate = true;
	/**
	 * Shared by addDestinationMarker and the location callback; each adds its point so one bounds
	 * update can frame the destination and the user together.
	 */
	public LatLngBounds.Builder boundsBuilder;
	/**
	 * Created by the location callback on the first fix and moved on later fixes; onSensorChanged
	 * rotates it, and activate's permission path recentres on it.
	 */
	public Marker locationMarker;
	public String latitude;
	public String longitude;
	public String title;
	
	/**
	 * Time of the last applied rotation; onSensorChanged drops events that arrive within 100 ms of
	 * it.
	 */
	public long lastSensorTime = 0 ;
	
	public SensorManager sensorManager;
	
	public Sensor sensor;

/**
 * Turns the display's Surface rotation constant into degrees that onSensorChanged adds to the
 * sensor azimuth. ROTATION_270 gives -90 instead of 270, so results are -90, 0, 90 or 180, and
 * ROTATION_0 or any other value gives 0.
 */
public static int getDisplayRotationAngle(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int rotation = display.getRotation();
		switch (rotation) {
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_270:
			return -90;
		case Surface.ROTATION_180:
			return 180;
		}
		return 0;
	}
	
	
	/**
	 * Last heading applied to the marker, after wrapping into -180..180; it starts at 0.
	 */
	public float lastAngle ;
	
	/**
	 * Coordinates travel as strings under the keys "lat" and "lng" and are parsed only later, so
	 * bad values are caught in addDestinationMarker and not here.
	 */
	public static void start(Context context, String latitude, String longitude, String title) {
		Intent intent = new Intent(context, ServiceRoadmapActivity.class);
		intent.putExtra("lat", latitude);
		intent.putExtra("lng", longitude);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roadmap);
		LocationHelper locationHelper = new LocationHelper(ServiceRoadmapActivity.this);
		locationHelper.apply(0);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

		// Must exist before addDestinationMarker and before the first location fix, because both
		// call include on it.
		boundsBuilder = new LatLngBounds.Builder();
		mapView = findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		// aMap must be set before addDestinationMarker runs, because that method adds a marker to
		// it.
		initMap();
		Intent intent = getIntent();
		latitude = intent.getStringExtra("lat");
		longitude = intent.getStringExtra("lng");
		title = intent.getStringExtra("title");
		// False when either coordinate is blank or not numeric; the camera then stays at the map's
		// default view until a location fix arrives.
		boolean codeAvailable = addDestinationMarker();
		if (codeAvailable) {
			try {
				// The bounds hold only the destination at this point, and 16 is the padding. Any
				// exception from building the bounds or moving the camera is logged, and the
				// activity carries on.
				aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 16));
			} catch (Exception e) {
				Logger.error("ServiceRoadmapActivity", "onCreate error ", e);
			}
		}
	}

	/**
	 * Returns true whenever both strings are non-blank and numeric. When the two strings are
	 * equal, it also returns true but adds no marker, puts nothing into the bounds and leaves the
	 * navigation text without a click handler.
	 */
	public final boolean addDestinationMarker() {
		// 目的地经纬度不可用时不添加marker
		if (StringUtils.isBlank(latitude)||StringUtils.isBlank(longitude)) {
			return false;
		}
		if (!StringUtils.equals(latitude, longitude)) {
			MarkerOptions endMarker = new MarkerOptions();
			double desPointLat;
			double desPointLng;
			try {
				// Double.valueOf throws NumberFormatException for text such as "abc", which gives
				// false and adds no marker.
				desPointLat = Double.valueOf(latitude);
				desPointLng = Double.valueOf(longitude);
			} catch (Exception e) {
				return false;
			}
			endMarker.position(new LatLng(desPointLat, desPointLng));
			endMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ico_blue));
			endMarker.draggable(false);
			aMap.addMarker(endMarker);
			boundsBuilder.include(endMarker.getPosition());
			
			((TextView) findViewById(R.id.text_map_navigation)).setClickable(true);
			((TextView) findViewById(R.id.text_map_navigation)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// currentLocation is set only on the first fix, so navigation starts from that
					// fix; before any fix, 0,0 is passed as the start point.
					if(currentLocation != null){
						NavigationUtils.startNavigation(ServiceRoadmapActivity.this, currentLocation.getLatitude(), currentLocation.getLongitude(), title, desPointLat, desPointLng);
					}else{
						NavigationUtils.startNavigation(ServiceRoadmapActivity.this, 0, 0, title, desPointLat, desPointLng);
					}
				}
			});
		}
		return true;
	}

	
	/**
	 * SENSOR_DELAY_NORMAL sets the delivery rate, and onSensorChanged also throttles applied
	 * updates to one per 100 ms.
	 */
	public void registerSensor() {
		sensorManager.registerListener(this, 
				sensor , 
				SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	/**
	 * getMap is called only while aMap is null, so calling this again reuses the same map.
	 * Registering this object as the location source is what makes the map call activate and
	 * deactivate.
	 */
	public final void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}

		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setOnMarkerClickListener(this);
		// 自定义定位蓝点图标
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_location_ico));
		aMap.setMyLocationStyle(myLocationStyle);
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		Logger.debug("ServiceRoadmapActivity",
				"activate onLocationChangedListener : " + (onLocationChangedListener == null ? "isNUll" : "notNull"));
		// deactivate sets this back to null, so each activation gets the instance again and
		// installs a fresh callback.
		if (locationManager == null) {
			locationManager = LocationManager.getInstance();
		}
		locationManager.setLocationCallback(new LocationManager.Callback() {

			@Override
			public void onLocationChanged(AMapLocation aLocation) {
				Logger.debug("ServiceRoadmapActivity",
						"activate onLocationChanged aLocation : " + (aLocation == null ? "isNUll" : "notNull"));

				if (null != aLocation) {

					if (locationMarker != null) {
						locationMarker.setPosition(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()));
					} else {
						MarkerOptions locationMarkerOption = new MarkerOptions();
						locationMarkerOption
								.position(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()));
						locationMarkerOption
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location_ico));
						// A centred anchor makes the heading rotation turn the icon about its
						// middle.
						locationMarkerOption.anchor(0.5F, 0.5F);
						locationMarker = aMap.addMarker(locationMarkerOption);
					}

					if (firstLocate) {
						firstLocate = false;
						currentLocation = aLocation;
						boundsBuilder.include(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()));
						// The bounds now hold the destination, if one was added, and the user's
						// first fix, so both are framed with padding 16.
						aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 16));
					}
				}
			}
		});
		locationManager.startLocation(this);
		// For targets below 23, no runtime permission is requested; the camera recentres on the
		// marker only if a fix has already created it.
		if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
			if (locationMarker != null && aMap != null) {
				CameraUpdate cu = CameraUpdateFactory.changeLatLng(locationMarker.getPosition());
				aMap.moveCamera(cu);
			}
		} else {
			PermissionHelper p = PermissionHelper.with(this);
			p.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
			p.request(new PermissionCallback() {

				@Override
				public void hasPermission(List<String> grantedPermissions, boolean isAllGranted) {
					// This runs whatever the value of isAllGranted, and it does nothing if no fix
					// has arrived yet. A denial is ignored.
					if (locationMarker != null && aMap != null) {
						CameraUpdate cu = CameraUpdateFactory.changeLatLng(locationMarker.getPosition());
						aMap.moveCamera(cu);
					}
				}

				@Override
				public void noPermission(List<String> deniedPermissions, boolean isAllDenied) {

				}
			});
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Location updates and the sensor stop together, so onPause silences both.
		if (locationManager != null) {
			locationManager.stopLocation();
			locationManager = null;
		}
		unregisterSensor();
	}

	public void unregisterSensor() {
		sensorManager.unregisterListener(this, sensor);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		registerSensor();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		deactivate();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroy() {
		ImageUtils.recycle((ImageView) findViewById(R.id.image_sp));
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click unconsumed, so the map's default marker handling still
		// runs.
		return false;
	}


	@Override
	public void onAccuracyChanged(Sensor changedSensor, int accuracy) {
	}



	@Override
	public void onSensorChanged(SensorEvent event) {
		
		// Example: an event 60 ms after the last applied update is dropped. lastSensorTime moves
		// only when a rotation is applied, so dropped or filtered events do not extend the wait.
		if(System.currentTimeMillis() - lastSensorTime < 100){
			return;
		}
		
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

			// Example: azimuth 350 with display rotation 90 gives 440 % 360 = 80. Azimuth 300 with
			// rotation 0 gives 300, which wraps to -60. Java's % keeps the sign, so azimuth 10
			// with rotation -90 gives -80.
			float angle = (event.values[0] + getDisplayRotationAngle(this)) % 360;
			if (angle > 180.0f) {
				angle -= 360.0f;
			} else if (angle < -180.0f) {
				angle += 360.0f;
			}
			
			if(Math.abs(lastAngle - angle) <  3){
				return;
			}


			lastAngle = angle;

			if (null != locationMarker) {
				locationMarker.setRotateAngle(-angle);
			}

			
			lastSensorTime = System.currentTimeMillis();
		}
	}

}
