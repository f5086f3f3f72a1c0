package com.dormevio.zhiyue.android.model;

import app.data.store.KeyValueStore;

/** The city the user picked (its id is kept in the key-value store). */
public class CityManager {
    public String getCityId() {
        return KeyValueStore.getString("city_id", "");
    }
}
