/*
 * Handles the reverse-geocode lookup started by TougaoLocationListener, writing a short place name
 * and addressStatus 0 into that listener's HelpTougaoActivity; forward geocode results are
 * ignored.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.text.TextUtils;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

class RegeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener{

	final TougaoLocationListener locationListener;
	
	RegeocodeSearchListener(TougaoLocationListener locationListener) {
		this.locationListener = locationListener;
	}
	
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Any other rCode, or a null result or address, leaves address and addressStatus
		// unchanged.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null) {
				RegeocodeAddress address = result.getRegeocodeAddress();
				// The most specific non-empty name wins: building, else neighborhood, else the
				// full formatted address.
				if(TextUtils.isEmpty(address.getBuilding())){
					String neighborhood = address.getNeighborhood();
					if (TextUtils.isEmpty(neighborhood)) {
						locationListener.activity.address = address
								.getFormatAddress();
					} else {
						locationListener.activity.address = neighborhood;
					}
				}else{
					locationListener.activity.address = result
							.getRegeocodeAddress().getBuilding();
				}
				locationListener.activity.addressStatus = 0;
			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}
	

}
