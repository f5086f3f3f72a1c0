/*
 * Models the city picker: a list of provinces, each holding its cities, and every city carries its
 * app's id as a long. The recommended city is a CityBvo held apart from the province lists.
 */
package com.dormevio.zhiyue.android.model.meta.selectApp;

import java.io.Serializable;
import java.util.List;

/** The cities (each with its app) by province, and the city recommended for the user's position. */
public class AppListAndRegionMeta implements Serializable {
    private List<ProvinceBvo> provinceBvo;
    private CityBvo recommendCity;

    public List<ProvinceBvo> getProvinceBvo() {
        return provinceBvo;
    }

    public CityBvo getRecommendCity() {
        return recommendCity;
    }

    /**
     * The nested classes are Serializable too, so the whole tree can be serialized along with the
     * outer object.
     */
    public static class ProvinceBvo implements Serializable {
        private String provinceName;
        private List<CityBvo> cityList;

        public String getProvinceName() {
            return provinceName;
        }

        public List<CityBvo> getCityList() {
            return cityList;
        }
    }

    public static class CityBvo implements Serializable {
        private long appId;
        private String cityName;

        public long getAppId() {
            return appId;
        }

        public String getCityName() {
            return cityName;
        }
    }
}
