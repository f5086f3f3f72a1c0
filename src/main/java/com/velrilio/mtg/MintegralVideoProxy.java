/*
 * Keeps one shared holder for the MBridge SDK and starts the SDK at most once per process. Callers
 * get the holder through getInstance and call initializeSdk with an ad strategy that carries the
 * app id and key. They learn the outcome through the connector callbacks, after which isInit
 * reports whether the SDK is ready.
 */
package com.velrilio.mtg;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;

import java.util.Map;

public class MintegralVideoProxy {

    /**
     * Created lazily inside getInstance while holding the class lock.
     */
    public static MintegralVideoProxy mInstance = null;
    public volatile boolean isInit = false;
    public MBridgeSDK sdk = null;

    public int adapterVersion = 1600;

    public static MintegralVideoProxy getInstance() {
        synchronized (MintegralVideoProxy.class) {
            if (mInstance == null) {
                mInstance = new MintegralVideoProxy();
            }
            return mInstance;
        }
    }

    public int getAdapterVersion() {
        return adapterVersion;
    }

    /**
     * Synchronized so that two concurrent callers cannot both pass the isInit check. A null
     * context reports failure and leaves isInit false, so a later call can retry. adStrategy is
     * dereferenced and must not be null, while connector may be null.
     */
    public synchronized void initializeSdk(final Context context, final ADStrategy adStrategy, final WMAdBaseConnector connector, final WMAdAdapter wmAdapter) {
        if (!isInit) {
            if (context != null) {
                sdk = MBridgeSDKFactory.getMBridgeSDK();
                // The privacy consent and do-not-track settings are applied before init, so the
                // SDK starts with them. Permission to collect personal information maps to 1 or 0,
                // and do-not-track is set to the inverse of the personalized-advertising switch.
                if (WindMillAd.sharedAds().canCollectPersonalInformation()) {
                    sdk.setUserPrivateInfoType(context, "authority_all_info", 1);
                }else {
                    sdk.setUserPrivateInfoType(context, "authority_all_info", 0);
                }
                Map<String, String> map = sdk.getMBConfigurationMap(adStrategy.getAppId(), adStrategy.getAppKey());
                sdk.setDoNotTrackStatus(!WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
                sdk.init(map, context);
                if (connector != null) {
                    connector.adapterDidInitSuccess(wmAdapter, adStrategy);
                }
                isInit = true;
            }else {
                if (connector != null) {
                    connector.adapterDidInitFail(wmAdapter, adStrategy, new WMAdapterError(0, "Mintegral init need context"));
                }
            }
        }
    }

    public boolean isInit() {
        // Reports ready only when the flag is set and the SDK reference exists.
        return isInit && sdk != null;
    }
    public String getSdkVersion() {
        return "MAL_16.2.22";
    }
}
