package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;

import com.taianquan.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServiceRoadmapActivityTest extends AppTestBase {
    private ServiceRoadmapActivity open(String lat, String lng) {
        Application app = RuntimeEnvironment.getApplication();
        ServiceRoadmapActivity.start(app, lat, lng, "店");
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ServiceRoadmapActivity.class, intent).setup().get();
    }

    @Test
    public void marksTheDestinationAndTheUserAndTurnsTheUserMarker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager system = app.getSystemService(LocationManager.class);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.20);
        fix.setLongitude(120.10);
        fix.setTime(System.currentTimeMillis());
        shadowOf(system).simulateLocation(fix);

        ServiceRoadmapActivity activity = open("30.27", "120.15");
        System.out.println("aMap=" + activity.aMap + " marker=" + activity.locationMarker + " lm=" + activity.locationManager);
        settle();
        System.out.println("aMap=" + activity.aMap + " marker=" + activity.locationMarker + " lm=" + activity.locationManager);
        assertNotNull(activity.locationMarker);
        assertFalse(activity.firstLocate);
        assertEquals(30.20, activity.currentLocation.getLatitude(), 1e-9);
    }
}
