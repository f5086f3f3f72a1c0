/*
 * On each location fix it hides the activity's loading view, stores the coordinates as a
 * latitude,longitude string and starts a reverse-geocode lookup, whose result
 * RegeocodeSearchListener writes back as the address; the provider and status callbacks do
 * nothing.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.dormevio.zhiyue.android.utils.LocationHelper;

class TougaoLocationListener implements LocationHelper.LocationCallback
{
	final HelpTougaoActivity activity;
	
	TougaoLocationListener(HelpTougaoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle)
	{
	}

	@Override
	public void onProviderEnabled(String s)
	{
	}

	@Override
	public void onProviderDisabled(String s)
	{
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		activity.loadingView.hide();
		// For latitude 31.2 and longitude 121.5 this stores "31.2,121.5".
		activity.locationCoords = aMapLocation.getLatitude()+","+aMapLocation.getLongitude();
		GeocodeSearch search=new GeocodeSearch(activity);  
		search.setOnGeocodeSearchListener(new RegeocodeSearchListener(this));
		// The lookup is asynchronous, so address is set later, not by the time this method
		// returns.
		search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(
				aMapLocation.getLatitude(), aMapLocation.getLongitude()), 100.0F,
				"autonavi"));
	}
	
}
