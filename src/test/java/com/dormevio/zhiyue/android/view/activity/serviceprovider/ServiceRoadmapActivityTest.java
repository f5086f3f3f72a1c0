/*
 * Exercises the map screen that shows the way to a shop. Each test starts ServiceRoadmapActivity
 * from a blank caller, passing the destination latitude and longitude as strings plus a name, then
 * builds it from the recorded intent. One test feeds a GPS fix and an orientation event and checks
 * the user marker, its turn angle and the coordinates handed to the navigation intent. The other
 * gives a latitude that cannot be parsed and checks that no route is offered.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;

import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class ServiceRoadmapActivityTest extends AppTestBase {
    /**
     * Unlike the other open helpers in these tests, this one does not settle; callers that need
     * location results call settle themselves.
     */
    private ServiceRoadmapActivity open(String lat, String lng) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceRoadmapActivity.start(caller, lat, lng, "店");
        return Robolectric.buildActivity(ServiceRoadmapActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void marksTheDestinationAndTheUserAndTurnsTheUserMarker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, the GPS provider is enabled and the fix is set
        // before the activity is built, so the fix is there when it starts locating.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager system = app.getSystemService(LocationManager.class);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.20);
        fix.setLongitude(120.10);
        fix.setTime(System.currentTimeMillis());
        shadowOf(system).simulateLocation(fix);

        ServiceRoadmapActivity activity = open("30.27", "120.15");
        settle();
        // firstLocate turns false once the first fix has been handled, and the user marker sits at
        // the fix's latitude.
        assertFalse(activity.firstLocate);
        assertEquals(30.20, activity.locationMarker.getPosition().latitude, 1e-9);

        // An orientation heading of 300 degrees is stored as lastAngle -60, which is 300 minus 360
        // and points the same way.
        activity.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
                .setValues(new float[]{300, 0, 0}).build());
        assertEquals(-60f, activity.lastAngle, 1e-3);

        activity.findViewById(R.id.text_map_navigation).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // from is longitude then latitude. The doubles 120.10 and 30.20 print as 120.1 and 30.2.
        // to joins the destination longitude, latitude and the name given to start with commas.
        assertEquals("120.1,30.2", route.getData().getQueryParameter("from"));
        assertEquals("120.15,30.27,店", route.getData().getQueryParameter("to"));
    }

    @Test
    public void unreadableDestinationAddsNoRoute() {
        // "abc" cannot be read as a latitude, so addDestinationMarker returns false and the
        // navigation button gets no listener. No fix was simulated here, so currentLocation stays
        // null.
        ServiceRoadmapActivity activity = open("abc", "120.15");
        assertFalse(activity.addDestinationMarker());
        assertFalse(activity.findViewById(R.id.text_map_navigation).hasOnClickListeners());
        assertNull(activity.currentLocation);
    }
}
